/*
 * Maps one product info record from JSON through Gson. Each field carries @Expose and is bound by
 * @SerializedName to a snake_case key, so the payload names differ from the Java names. The record
 * links a product id and an info type id to text content and a nested ProductInfoTypeData.
 * ProductInfoTypeData is not imported, so it resolves to the class in this same package.
 */
package apps.medicine.medquicker.data_model.product_type_model.product_details_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductInfo implements Serializable
{
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize with InvalidClassException.
     */
    private final static long serialVersionUID = -6420745972090376036L;


    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("product_id")
    private Long productId;
    @Expose
    @SerializedName("product_info_type_id")
    private Long productInfoTypeId;
    /**
     * Free text taken as-is from the "content" key; no length or format rules are applied.
     */
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("product_info_type_data")
    private ProductInfoTypeData productInfoTypeData;


    public Long getId()
    {
        return id;
    }


    public void setId(Long id)
    {
        this.id = id;
    }


    public Long getProductId()
    {
        return productId;
    }


    public void setProductId(Long productId)
    {
        this.productId = productId;
    }


    public Long getProductInfoTypeId()
    {
        return productInfoTypeId;
    }


    public void setProductInfoTypeId(Long productInfoTypeId)
    {
        this.productInfoTypeId = productInfoTypeId;
    }


    public String getContent()
    {
        return content;
    }


    public void setContent(String content)
    {
        this.content = content;
    }


    public ProductInfoTypeData getProductInfoTypeData()
    {
        return productInfoTypeData;
    }


    public void setProductInfoTypeData(ProductInfoTypeData productInfoTypeData)
    {
        this.productInfoTypeData = productInfoTypeData;
    }

}
