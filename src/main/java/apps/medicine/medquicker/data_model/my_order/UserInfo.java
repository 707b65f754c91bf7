/*
 * Gson mapping of the nested user_info object, which holds only full_name.
 */
package apps.medicine.medquicker.data_model.my_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo
{

    @Expose
    @SerializedName("full_name")
    private String fullName;


    public String getFullName()
    {
        return fullName;
    }

}
