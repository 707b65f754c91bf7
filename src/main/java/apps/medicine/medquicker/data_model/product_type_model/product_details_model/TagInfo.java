/*
 * Binds one product-to-tag link from JSON through Gson. It pairs a record id, a product id and a
 * tag id with the nested TagsDataInfo read from "tags_data_info". Because TagsDataInfo is not
 * imported, it resolves to the class in this package.
 */
package apps.medicine.medquicker.data_model.product_type_model.product_details_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TagInfo implements Serializable
{


    /**
     * Pins the serialization version; altering it breaks reading any instance written under the
     * previous value.
     */
    private final static long serialVersionUID = 359997786548123049L;
    @Expose
    @SerializedName("id")
    private Long id;
    /**
     * Boxed Long, so a JSON object without "product_id" leaves null here rather than 0; callers
     * unboxing it must check first.
     */
    @Expose
    @SerializedName("product_id")
    private Long productId;
    @Expose
    @SerializedName("product_tag_id")
    private Long productTagId;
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
