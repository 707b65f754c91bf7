/*
 * Gson mapping of one timeline entry: the id of the status step reached and when it was recorded.
 */
package apps.medicine.medquicker.data_model.my_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryTimelineInfo
{

    @Expose
    @SerializedName("timeline_id")
    private String timelineId;
    /**
     * Raw server timestamp string, with no parsing here.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;


    public String getTimelineId()
    {
        return timelineId;
    }


    public String getCreatedAt()
    {
        return createdAt;
    }

}
