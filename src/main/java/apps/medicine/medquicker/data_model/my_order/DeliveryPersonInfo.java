/*
 * Gson mapping of the delivery person for an order: the person's User record plus rating_points,
 * kept as a string.
 */
package apps.medicine.medquicker.data_model.my_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryPersonInfo
{

    @Expose
    @SerializedName("user")
    private User user;
    @Expose
    @SerializedName("rating_points")
    private String ratingPoints;


    public User getUser()
    {
        return user;
    }


    public String getRatingPoints()
    {
        return ratingPoints;
    }

}
