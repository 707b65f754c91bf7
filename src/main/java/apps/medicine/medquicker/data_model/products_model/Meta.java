/*
 * Holds the meta block that sits beside a list of products: total and last_page as boxed Longs,
 * either null if the server omits it, so check before unboxing.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Meta implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("total")
    private Long total;
    @Expose
    @SerializedName("last_page")
    private Long lastPage;


    public Long getTotal()
    {
        return total;
    }


    public Long getLastPage()
    {
        return lastPage;
    }

}
