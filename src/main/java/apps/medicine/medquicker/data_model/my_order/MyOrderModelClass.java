/*
 * Top level of the order list response; Gson fills data with Datum objects.
 */
package apps.medicine.medquicker.data_model.my_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyOrderModelClass
{

    @Expose
    @SerializedName("data")
    private List<Datum> data;


    public List<Datum> getData()
    {
        return data;
    }

}
