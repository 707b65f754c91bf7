/*
 * Holds a single type_title string mapped by Gson; unlike ProductTypeInfo and ProductPriceTypeData
 * it has no icon or slug.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductInfoTypeData implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("type_title")
    private String typeTitle;


    public String getTypeTitle()
    {
        return typeTitle;
    }

}
