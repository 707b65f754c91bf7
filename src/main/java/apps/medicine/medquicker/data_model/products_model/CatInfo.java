/*
 * Wraps the cat_data_info object of one entry in a product's cat_info list; getCatDataInfo returns
 * null when that key is missing.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatInfo implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("cat_data_info")
    private CatDataInfo catDataInfo;


    public CatDataInfo getCatDataInfo()
    {
        return catDataInfo;
    }

}
