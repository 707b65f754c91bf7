/*
 * Gson mapping of the "data" object in a product details response. It reuses several
 * products_model types. It is Serializable so it can be passed as a whole. Serializing it throws
 * NotSerializableException unless every referenced type and list implementation is serializable
 * too. There are no setters, and missing JSON keys leave fields null.
 */
package apps.medicine.medquicker.data_model.product_type_model.product_details_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import apps.medicine.medquicker.data_model.products_model.CatInfo;
import apps.medicine.medquicker.data_model.products_model.CompanyInfo;
import apps.medicine.medquicker.data_model.products_model.ProductTypeInfo;
import java.io.Serializable;
import java.util.List;

public class Data implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("product_title")
    private String productTitle;
    @Expose
    @SerializedName("product_type_info")
    private ProductTypeInfo productTypeInfo;
    @Expose
    @SerializedName("company_info")
    private CompanyInfo companyInfo;
    /**
     * Category, generic, price, photo and info entries each arrive as lists, any of which may be
     * null.
     */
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
    @Expose
    @SerializedName("product_infos")
    private List<ProductInfo> productInfos;


    public Integer getId()
    {
        return id;
    }


    public String getProductTitle()
    {
        return productTitle;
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


    public List<ProductInfo> getProductInfos()
    {
        return productInfos;
    }

}
