/*
 * Holds the generic name and slug that Gson reads from the object inside a GenericInfo entry; with
 * no setters, values come only from deserialization and absent keys leave nulls.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenericsDataInfo implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("generic_name")
    private String genericName;
    @Expose
    @SerializedName("slug")
    private String slug;


    public String getGenericName()
    {
        return genericName;
    }


    public String getSlug()
    {
        return slug;
    }

}
