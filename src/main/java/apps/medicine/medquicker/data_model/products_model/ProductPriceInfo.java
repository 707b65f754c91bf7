/*
 * Holds the price and discount_price of one product in a Datum list as boxed Doubles; each is null
 * when its key is missing, and unboxing that null throws.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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


    public Double getPrice()
    {
        return price;
    }


    public Double getDiscountPrice()
    {
        return discountPrice;
    }

}
