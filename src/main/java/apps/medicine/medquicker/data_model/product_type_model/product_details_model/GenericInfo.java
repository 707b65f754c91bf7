package apps.medicine.medquicker.data_model.product_type_model.product_details_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import apps.medicine.medquicker.data_model.products_model.GenericsDataInfo;
import java.io.Serializable;

/**
 * Gson mapping of one generic entry of a product. It wraps a GenericsDataInfo from products_model.
 * Being Serializable, it needs that type to be serializable as well for Java serialization to
 * succeed.
 */
public class GenericInfo implements Serializable
{

    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("generics_data_info")
    private GenericsDataInfo genericsDataInfo;


    public GenericsDataInfo getGenericsDataInfo()
    {
        return genericsDataInfo;
    }

}
