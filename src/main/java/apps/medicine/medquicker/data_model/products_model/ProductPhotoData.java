/*
 * Holds a content string and its content_title, both read by Gson and exposed through getters
 * only; absent keys leave null, so any view showing either should check first.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductPhotoData implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("content_title")
    private String contentTitle;


    public String getContent()
    {
        return content;
    }


    public String getContentTitle()
    {
        return contentTitle;
    }

}
