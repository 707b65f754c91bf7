/*
 * Gson mapping of one item photo entry. It only wraps a ProductPhotoData from products_model. It
 * shares its simple name with the product_details_model class of the same shape.
 */
package apps.medicine.medquicker.data_model.my_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import apps.medicine.medquicker.data_model.products_model.ProductPhotoData;

public class ProductPhotoInfo
{

    @Expose
    @SerializedName("product_photo_data")
    private ProductPhotoData productPhotoData;


    public ProductPhotoData getProductPhotoData()
    {
        return productPhotoData;
    }

}
