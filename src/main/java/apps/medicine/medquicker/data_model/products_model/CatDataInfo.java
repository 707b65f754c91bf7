/*
 * Holds a category's name and slug as Gson reads them from the object that CatInfo wraps; either
 * field stays null when its key is absent.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatDataInfo implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("category_name")
    private String categoryName;
    @Expose
    @SerializedName("slug")
    private String slug;


    public String getCategoryName()
    {
        return categoryName;
    }


    public String getSlug()
    {
        return slug;
    }

}
