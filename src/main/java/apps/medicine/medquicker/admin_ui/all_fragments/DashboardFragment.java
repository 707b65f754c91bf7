package apps.medicine.medquicker.admin_ui.all_fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.AdminApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.data_model.my_order.MyOrderModelClass;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The delivery person's start tab: how many of the orders assigned to them are running,
 * completed and cancelled, read from api/manage-orders with type 0, 1 and 2 (the same calls as the
 * order tabs, so each count stops at their limit of 5).
 */
public class DashboardFragment extends Fragment {

    private View view;
    private TextView runningOrderTv, completedOrderTv, cancelledOrderTv;
    private AdminApiResponse apiResponse;
    private HashMap<String, String> headersHashMap;

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        runningOrderTv = view.findViewById(R.id.runningOrder_tvId);
        completedOrderTv = view.findViewById(R.id.completedOrder_tvId);
        cancelledOrderTv = view.findViewById(R.id.cancelledOrder_tvId);

        headersHashMap = new HashMap<>();
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);
        apiResponse = RetrofitClass.getRetrofitInstance().create(AdminApiResponse.class);

        getOrderCount("api/manage-orders?type=0&limit=5", runningOrderTv);
        getOrderCount("api/manage-orders?type=1&limit=5", completedOrderTv);
        getOrderCount("api/manage-orders?type=2&limit=5", cancelledOrderTv);
        return view;
    }

    private void getOrderCount(String url, final TextView countTv) {
        Call<MyOrderModelClass> callApi = apiResponse.getPendingOrderResponse(url, headersHashMap);
        callApi.enqueue(new Callback<MyOrderModelClass>() {
            @Override
            public void onResponse(Call<MyOrderModelClass> call, Response<MyOrderModelClass> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    countTv.setText(String.valueOf(response.body().getData().size()));
                } else {
                    Log.e("TAG", "onResponse: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<MyOrderModelClass> call, Throwable t) {
                Log.e("TAG", "onFailure: " + t.getLocalizedMessage());
            }
        });
    }
}
