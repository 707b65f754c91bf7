/*
 * Holds one price entry of a product's details as Gson maps it from JSON. Price and discount_price
 * are boxed doubles, while max_qty and min_qty are strings that callers must parse before doing
 * any arithmetic. The entry also carries remarks and a nested ProductPriceTypeData with the type
 * title and icon. There are getters only, so values come solely from deserialization, and any key
 * missing from the JSON leaves its field null.
 */
package apps.medicine.medquicker.data_model.product_type_model.product_details_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import apps.medicine.medquicker.data_model.products_model.ProductPriceTypeData;
import java.io.Serializable;

public class ProductPriceInfo implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("price")
    private Double price;
    @Expose
    @SerializedName("discount_price")
    private Double discountPrice;
    @Expose
    @SerializedName("max_qty")
    private String maxQty;
    @Expose
    @SerializedName("min_qty")
    private String minQty;
    @Expose
    @SerializedName("remarks")
    private String remarks;
    @Expose
    @SerializedName("product_price_type_data")
    private ProductPriceTypeData productPriceTypeData;


    public Double getPrice()
    {
        return price;
    }


    public Double getDiscountPrice()
    {
        return discountPrice;
    }


    public String getMaxQty()
    {
        return maxQty;
    }


    public String getMinQty()
    {
        return minQty;
    }


    public String getRemarks()
    {
        return remarks;
    }


    public ProductPriceTypeData getProductPriceTypeData()
    {
        return productPriceTypeData;
    }

}
