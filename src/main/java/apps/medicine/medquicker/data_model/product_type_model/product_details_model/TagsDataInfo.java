package apps.medicine.medquicker.data_model.product_type_model.product_details_model;

import java.io.Serializable;

// The tag a product's TagInfo points at; no screen reads its fields.
public class TagsDataInfo implements Serializable
{

    private final static long serialVersionUID = 1L;

}
