/*
 * Retrofit declarations for the admin order requests, both parsed into MyOrderModelClass; the
 * caller supplies the headers and, for manage-orders, the whole relative url with its query.
 */
package apps.medicine.medquicker.Retrofit;

import java.util.Map;

import apps.medicine.medquicker.data_model.my_order.MyOrderModelClass;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public interface AdminApiResponse {

    // url: api/manage-orders?type=0|1|2&limit=5
    @GET
    Call<MyOrderModelClass> getPendingOrderResponse(@Url String url, @HeaderMap Map<String, String> headers);

    @GET("api/my-reviews")
    Call<MyOrderModelClass> getMyReviewResponse(@HeaderMap Map<String, String> headers);
}
