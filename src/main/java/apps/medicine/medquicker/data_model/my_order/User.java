/*
 * Gson mapping of a person inside an order: email, mobile and a nested UserInfo. It is used for
 * the customer and for the delivery person.
 */
package apps.medicine.medquicker.data_model.my_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User
{

    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    /**
     * Nested object, null when absent. Reading the full name needs a null check on this first.
     */
    @Expose
    @SerializedName("user_info")
    private UserInfo userInfo;


    public String getEmail()
    {
        return email;
    }


    public String getMobile()
    {
        return mobile;
    }


    public UserInfo getUserInfo()
    {
        return userInfo;
    }

}
