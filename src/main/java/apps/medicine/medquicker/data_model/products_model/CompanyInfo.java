/*
 * Holds a product's company as Gson maps it: a boxed Long id plus name, slug and logo strings.
 * With no setters, fields stay null when a key is absent, so unboxing getId without a check throws
 * a NullPointerException.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyInfo implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("company_name")
    private String companyName;
    @Expose
    @SerializedName("slug")
    private String slug;
    @Expose
    @SerializedName("logo")
    private String logo;


    public Long getId()
    {
        return id;
    }


    public String getCompanyName()
    {
        return companyName;
    }


    public String getSlug()
    {
        return slug;
    }


    public String getLogo()
    {
        return logo;
    }

}
