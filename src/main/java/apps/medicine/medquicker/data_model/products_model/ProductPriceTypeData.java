/*
 * Holds the type title and icon of a price entry, nested under product_price_type_data in the
 * detailed ProductPriceInfo; Gson fills both strings, which stay null when the server leaves them
 * out.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductPriceTypeData implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("type_title")
    private String typeTitle;
    @Expose
    @SerializedName("icon")
    private String icon;


    public String getTypeTitle()
    {
        return typeTitle;
    }


    public String getIcon()
    {
        return icon;
    }

}
