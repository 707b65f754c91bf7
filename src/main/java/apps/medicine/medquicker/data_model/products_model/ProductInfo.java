/*
 * Maps one product info record from JSON through Gson, with snake_case keys bound to camelCase
 * fields by @SerializedName and marked with @Expose. It shares its simple name with a class in the
 * product details package. Its nested ProductInfoTypeData is unqualified, so it resolves to the
 * class in this products_model package and not to the other one.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductInfo implements Serializable
{

    /**
     * Serialization version for this class only; changing it makes previously serialized instances
     * unreadable with InvalidClassException.
     */
    private final static long serialVersionUID = 6663744955955714485L;
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("product_id")
    private Long productId;
    /**
     * Nullable: a record whose JSON lacks "product_info_type_id" leaves this null rather than 0.
     */
    @Expose
    @SerializedName("product_info_type_id")
    private Long productInfoTypeId;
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
