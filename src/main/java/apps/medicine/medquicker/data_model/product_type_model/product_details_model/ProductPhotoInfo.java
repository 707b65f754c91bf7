package apps.medicine.medquicker.data_model.product_type_model.product_details_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import apps.medicine.medquicker.data_model.products_model.ProductPhotoData;
import java.io.Serializable;

/**
 * Gson mapping of one product photo entry in the details response. It wraps a ProductPhotoData
 * from products_model, the same type that the my_order class of this name wraps. It is
 * Serializable only as far as ProductPhotoData is.
 */
public class ProductPhotoInfo implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("product_photo_data")
    private ProductPhotoData productPhotoData;


    public ProductPhotoData getProductPhotoData()
    {
        return productPhotoData;
    }

}
