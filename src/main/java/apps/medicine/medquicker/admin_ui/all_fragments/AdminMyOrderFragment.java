/*
 * Lists up to 5 orders of type 0 from the manage-orders endpoint. It passes the adapter a prompt
 * label about updating order status, and it shows a placeholder layout when the list comes back
 * empty. The sequence is fixed: initializeIds prepares the header and the views, the Retrofit
 * service is created, and getMyOrderData enqueues the call. Its callback swaps in the server list
 * and builds the adapter. A private helper can post a local notification on channel "channel-01".
 */
package apps.medicine.medquicker.admin_ui.all_fragments;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.AdminApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.admin_ui.recyclerview_adapter.AdminOrderRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.my_order.Datum;
import apps.medicine.medquicker.data_model.my_order.MyOrderModelClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminMyOrderFragment extends Fragment {


    private View view;
    private Context mContext;
    private RecyclerView myOrderRv;
    private List<Datum> myOrderModelClassList;
    private AdminApiResponse apiResponse;
    private HashMap<String, String> headersHashMap;
    private LinearLayout noOrderFoundayoutid;

    /**
     * The empty public constructor lets the framework recreate this fragment after a configuration
     * change or a process restart.
     */
    public AdminMyOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_admin_my_order, container, false);
        // Stored for sendNotification, which needs a context for the notification service.
        mContext = getContext();
        // Has to precede getMyOrderData, whose request and callback use the header map and views
        // set up there.
        initializeIds();
        allOnClicks();
        apiResponse = RetrofitClass.getRetrofitInstance().create(AdminApiResponse.class);
        getMyOrderData();
        return view;
    }

    private void initializeIds() {
        myOrderModelClassList = new ArrayList<>();
        headersHashMap = new HashMap<>();
        // Uses GlobalVar.userBearerToken as it stands when the view is built.
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);
        myOrderRv = view.findViewById(R.id.myOrder_rvId);
        noOrderFoundayoutid = view.findViewById(R.id.noOrderFoundayoutid);
    }

    private void getMyOrderData() {
        // Same service method as the other order lists. Here type=0 with limit=5 selects the
        // orders still to be handled.
        Call<MyOrderModelClass> callApi = apiResponse.getPendingOrderResponse("api/manage-orders?type=0&limit=5", headersHashMap);
        callApi.enqueue(new Callback<MyOrderModelClass>() {
            @Override
            public void onResponse(Call<MyOrderModelClass> call, Response<MyOrderModelClass> response) {
                // A failed status logs its code only, and the screen is left unchanged.
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        MyOrderModelClass myOrderModelClass = response.body();

                        // The server list replaces the initial empty one. getData returning null
                        // would make the size check throw.
                        myOrderModelClassList = myOrderModelClass.getData();

                        // For example, two orders hide the placeholder. An empty array shows it
                        // over an empty list.
                        if (myOrderModelClassList.size() > 0) {
                            noOrderFoundayoutid.setVisibility(View.GONE);
                        } else {
                            noOrderFoundayoutid.setVisibility(View.VISIBLE);
                        }

                        // The adapter gets the label "Click here to update order status" in place
                        // of the "Timeline" label used by the cancelled and completed lists.
                        AdminOrderRecyclerViewAdapter adminOrderRecyclerViewAdapter = new AdminOrderRecyclerViewAdapter(getContext(), myOrderModelClassList, "Click here to update order status");
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        myOrderRv.setLayoutManager(linearLayoutManager);
                        myOrderRv.setAdapter(adminOrderRecyclerViewAdapter);


                    }
                } else {
                    Log.e("TAG", "onResponse: productsDataList" + response.code());

                }
            }

            // Only a log entry is made on failure, and the previous list stays.
            @Override
            public void onFailure(Call<MyOrderModelClass> call, Throwable t) {
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    private void allOnClicks() {

    }

    private void sendNotification(String messageTitle, String message) {
        try {
            String CHANNEL_ID = "channel-01";

            NotificationManager notificationManager = (NotificationManager) mContext.
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // A channel is needed only on Android O and later. Creating one with an existing id
            // does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, "Channel Name", NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.drawable.main_icon_trans)
                    .setContentTitle(messageTitle)
                    .setContentText(message);

            // The fixed id 1 means each call replaces the last notification posted with it.
            notificationManager.notify(1, mBuilder.build());
        } catch (Exception e) {
            // Any exception is caught and only logged at debug level.
            Log.d("", "sendNotification: ");
        }
    }
}
