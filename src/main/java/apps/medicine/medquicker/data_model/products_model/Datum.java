/*
 * Holds one product of a product list response, filled by Gson from keys such as product_title and
 * company_info. It ties the other model classes together: one ProductTypeInfo and one CompanyInfo,
 * plus lists of CatInfo, GenericInfo, ProductPriceInfo and ProductPhotoInfo entries. The
 * unqualified ProductPriceInfo resolves to the class in this package, which holds only price and
 * discount, not the fuller class under product_details_model. Getters return the lists as
 * deserialized, so a missing key gives null, not an empty list.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Datum implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("product_title")
    private String productTitle;
    @Expose
    @SerializedName("slug")
    private String slug;
    @Expose
    @SerializedName("product_type_info")
    private ProductTypeInfo productTypeInfo;
    @Expose
    @SerializedName("company_info")
    private CompanyInfo companyInfo;
    @Expose
    @SerializedName("cat_info")
    private List<CatInfo> catInfo;
    @Expose
    @SerializedName("generic_info")
    private List<GenericInfo> genericInfo;
    @Expose
    @SerializedName("product_price_infos")
    private List<ProductPriceInfo> productPriceInfos;
    @Expose
    @SerializedName("product_photo_infos")
    private List<ProductPhotoInfo> productPhotoInfos;


    public String getProductTitle()
    {
        return productTitle;
    }


    public String getSlug()
    {
        return slug;
    }


    public ProductTypeInfo getProductTypeInfo()
    {
        return productTypeInfo;
    }


    public CompanyInfo getCompanyInfo()
    {
        return companyInfo;
    }


    public List<CatInfo> getCatInfo()
    {
        return catInfo;
    }


    public List<GenericInfo> getGenericInfo()
    {
        return genericInfo;
    }


    public List<ProductPriceInfo> getProductPriceInfos()
    {
        return productPriceInfos;
    }


    public List<ProductPhotoInfo> getProductPhotoInfos()
    {
        return productPhotoInfos;
    }

}
