/*
 * Binds one product-to-tag link from JSON through Gson, using the same keys as the like-named
 * class in the product details package. Its TagsDataInfo is unqualified, so it resolves to the
 * class in this products_model package. Every field is a nullable reference, so missing keys leave
 * nulls.
 */
package apps.medicine.medquicker.data_model.products_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TagInfo implements Serializable
{

    /**
     * Serialization version; changing it breaks deserializing instances written under this value.
     */
    private final static long serialVersionUID = -5317400932732285837L;
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("product_id")
    private Long productId;
    @Expose
    @SerializedName("product_tag_id")
    private Long productTagId;
    /**
     * Filled from the nested "tags_data_info" object; stays null when the payload omits it.
     */
    @Expose
    @SerializedName("tags_data_info")
    private TagsDataInfo tagsDataInfo;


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


    public Long getProductTagId()
    {
        return productTagId;
    }


    public void setProductTagId(Long productTagId)
    {
        this.productTagId = productTagId;
    }


    public TagsDataInfo getTagsDataInfo()
    {
        return tagsDataInfo;
    }


    public void setTagsDataInfo(TagsDataInfo tagsDataInfo)
    {
        this.tagsDataInfo = tagsDataInfo;
    }

}
