/*
 * Lists pending orders for the bearer token held in GlobalVar and offers three buttons, each of
 * which opens a bottom sheet and posts a status notification. onCreateView inflates the layout,
 * finds the views and builds the Authorization header map, wires the buttons, creates the Retrofit
 * service and then starts the order request. That request needs both the header map and the
 * service to exist. The reply replaces the list and toggles the empty-orders layout, while button
 * actions and notifications catch and log any exception instead of failing.
 */
package apps.medicine.medquicker.all_fragments;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_recycler_view_adapter.OrderRecyclerViewAdapter;
import apps.medicine.medquicker.bottom_sheet.DriverRatingBottomSheet;
import apps.medicine.medquicker.bottom_sheet.PaymentBottomSheet;
import apps.medicine.medquicker.data_model.my_order.Datum;
import apps.medicine.medquicker.data_model.my_order.MyOrderModelClass;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderFragment extends Fragment {
    private View view;
    private Context mContext;
    private List<Datum> myOrderModelClassList;
    private RecyclerView myOrderRv;
    private LinearLayout noOrderFoundayoutid;

    /**
     * Holds the Authorization header, copied once from GlobalVar.userBearerToken during
     * initializeIds. A later token change is not seen until the view is created again.
     */
    private HashMap<String, String> headersHashMap;
    private ApiResponse apiResponse;

    public MyOrderFragment() {
    }

    private Button RcvOrder, payment, preparingOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_my_order, container, false);
        mContext = getContext();

        initializeIds();

        allOnClicks();
        // Must be assigned before getMyOrderData, which uses it straight away.
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        getMyOrderData();
        return view;
    }

    /**
     * Also fills the header map and starts with an empty order list. It must run before
     * allOnClicks, because the listeners are set on the buttons found here.
     */
    private void initializeIds() {
        myOrderModelClassList = new ArrayList<>();
        headersHashMap = new HashMap<>();
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);

        myOrderRv = view.findViewById(R.id.myOrder_rvId);
        noOrderFoundayoutid = view.findViewById(R.id.noOrderFoundayoutid);

        RcvOrder = view.findViewById(R.id.RcvOrder);
        payment = view.findViewById(R.id.payment);

        preparingOrder = view.findViewById(R.id.preparingOrder);
    }

    private void allOnClicks() {


        RcvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the rating sheet under the tag newbottom, then posts the delivered
                // notification. An exception in either step is only logged.
                try {
                    DriverRatingBottomSheet driverRatingBottomSheet = new DriverRatingBottomSheet();
                    driverRatingBottomSheet.show(getFragmentManager(), "newbottom");
                    sendNotification("Oder delivered", "Please give rating");
                } catch (Exception e) {
                    Log.d("", "onClick: ");
                }
            }
        });
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PaymentBottomSheet paymentBottomSheet= new PaymentBottomSheet();
                    paymentBottomSheet.show(getFragmentManager(), "newbottom");
                    sendNotification("Payment successful", "Your payment has been successfully done.");
                } catch (Exception e) {
                    Log.d("", "onClick: ");
                }
            }
        });

        preparingOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a plain dialog from the bottom_sheet layout rather than a
                    // fragment-based sheet.
                    BottomSheetDialog bottomSheetDialog_new = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
                    bottomSheetDialog_new.setContentView(R.layout.bottom_sheet);

                    bottomSheetDialog_new.show();
                    sendNotification("Oder Status", "Your order is being prepared");
                } catch (Exception e) {
                    Log.d("", "onClick: ");
                }
            }
        });


    }


    /**
     * Fetches pending orders with the header map. A successful reply sets a new adapter over the
     * returned list.
     */
    private void getMyOrderData() {
        Call<MyOrderModelClass> pendingOrderCall = apiResponse.getPendingOrderResponse(headersHashMap);
        pendingOrderCall.enqueue(new Callback<MyOrderModelClass>() {
            @Override
            public void onResponse(Call<MyOrderModelClass> call, Response<MyOrderModelClass> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        MyOrderModelClass myOrderModelClass = response.body();
                        myOrderModelClassList = myOrderModelClass.getData();

                        // A non-empty list hides the empty-orders layout and an empty one shows
                        // it. The adapter is set in both cases.
                        if (myOrderModelClassList.size() > 0) {
                            noOrderFoundayoutid.setVisibility(View.GONE);
                        } else {
                            noOrderFoundayoutid.setVisibility(View.VISIBLE);
                        }
                        OrderRecyclerViewAdapter orderRecyclerViewAdapter = new OrderRecyclerViewAdapter(getContext(),
                                myOrderModelClassList, "0");
                        LinearLayoutManager linearLayoutManager =
                                new LinearLayoutManager(getContext());
                        myOrderRv.setLayoutManager(linearLayoutManager);
                        myOrderRv.setAdapter(orderRecyclerViewAdapter);
                    }
                } else {
                    // An error status or a failure only logs, leaving the list and the
                    // empty-orders layout unchanged.
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
            }

            @Override
            public void onFailure(Call<MyOrderModelClass> call, Throwable t) {
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts on channel-01 with the fixed id 1, so each call replaces the notification shown before
     * rather than adding another.
     */
    private void sendNotification(String title, String msg) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8.0 a notification needs an existing channel. Creating one again with
            // the same id does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(mContext, "channel-01")
                            .setSmallIcon(R.drawable.main_icon_trans)
                            .setContentTitle(title)
                            .setContentText(msg);


            mNotificationManager.notify(1, mBuilder.build());
        } catch (Exception e) {
            Log.d("", "sendNotification: ");
        }
    }

}
