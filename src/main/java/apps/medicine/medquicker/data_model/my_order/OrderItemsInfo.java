/*
 * Gson mapping of one ordered item: its title, price and quantity as strings, plus a list of photo
 * entries. Each photo entry wraps a ProductPhotoData.
 */
package apps.medicine.medquicker.data_model.my_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderItemsInfo
{

    @Expose
    @SerializedName("product_title")
    private String productTitle;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("qty")
    private String qty;
    /**
     * Null when the key is missing. Any of its entries may also hold a null ProductPhotoData.
     */
    @Expose
    @SerializedName("product_photo_info")
    private List<ProductPhotoInfo> productPhotoInfo;


    public String getProductTitle()
    {
        return productTitle;
    }


    public String getPrice()
    {
        return price;
    }


    public String getQty()
    {
        return qty;
    }


    public List<ProductPhotoInfo> getProductPhotoInfo()
    {
        return productPhotoInfo;
    }

}
