/*
 * Maps one product-to-photo link from JSON through Gson. It holds a record id, a product id and a
 * photo id as nullable Longs, plus the nested ProductPhotoData read from "product_photo_data".
 * Implementing Serializable means that nested type must also be serializable for Java
 * serialization to succeed.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductPhotoInfo implements Serializable
{


    /**
     * Fixed serialization version; a different value would reject instances written with this one.
     */
    private final static long serialVersionUID = 1331866944688237510L;
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("product_id")
    private Long productId;
    /**
     * The photo id and the nested photo data arrive as separate keys, and nothing here checks that
     * they agree.
     */
    @Expose
    @SerializedName("product_photo_id")
    private Long productPhotoId;
    @Expose
    @SerializedName("product_photo_data")
    private ProductPhotoData productPhotoData;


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


    public Long getProductPhotoId()
    {
        return productPhotoId;
    }


    public void setProductPhotoId(Long productPhotoId)
    {
        this.productPhotoId = productPhotoId;
    }


    public ProductPhotoData getProductPhotoData()
    {
        return productPhotoData;
    }


    public void setProductPhotoData(ProductPhotoData productPhotoData)
    {
        this.productPhotoData = productPhotoData;
    }

}
