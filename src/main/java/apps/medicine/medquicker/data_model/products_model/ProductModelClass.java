/*
 * Top of a products response: Gson fills data with Datum entries and meta with the numbers held in
 * Meta; each getter returns null when its key is absent.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductModelClass implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("data")
    private List<Datum> data;
    @Expose
    @SerializedName("meta")
    private Meta meta;


    public List<Datum> getData()
    {
        return data;
    }


    public Meta getMeta()
    {
        return meta;
    }

}
