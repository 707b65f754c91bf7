/*
 * Fetches an order list from getCompletedOrderResponse using the user's bearer token and shows it
 * in a RecyclerView, switching an empty-state layout on or off by the result size. onViewCreated
 * finds both views, sets an empty list, builds the Authorization header and the Retrofit service,
 * and then starts the request. The enqueued callback replaces the list and installs an
 * OrderRecyclerViewAdapter over it. The callback reads the fields set in onViewCreated, so the
 * request starts only after they are assigned.
 */
package apps.medicine.medquicker.all_fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_recycler_view_adapter.OrderRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.my_order.Datum;
import apps.medicine.medquicker.data_model.my_order.MyOrderModelClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class CompleteOrderFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two string arguments, and onCreate,
     * which reads them.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stays empty until a successful response with a body replaces it, so the size check always
     * has a list to read.
     */
    private List<Datum> myOrderModelClassList;
    private RecyclerView completeOrderRv;
    private ApiResponse apiResponse;
    private HashMap<String, String> headersHashMap;
    private LinearLayout noOrderFoundayout;

    private String mParam1;
    private String mParam2;

    /**
     * The framework re-creates fragments through this constructor, so any values must arrive
     * through the arguments Bundle.
     */
    public CompleteOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CompleteOrderFragment.
     */
    public static CompleteOrderFragment newInstance(String param1, String param2) {
        CompleteOrderFragment fragment = new CompleteOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the plain constructor; the two parameter fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_complete_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        completeOrderRv = view.findViewById(R.id.completeOrder_rvId);
        noOrderFoundayout = view.findViewById(R.id.noOrderFoundayoutid);
        myOrderModelClassList = new ArrayList<>();
        headersHashMap = new HashMap<>();
        // The token is read once here; a later change to GlobalVar.userBearerToken reaches this
        // request only when the view is created again.
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        // Kept last because the callback touches completeOrderRv, noOrderFoundayout and
        // myOrderModelClassList.
        getCompleteOrderData();
    }

    private void getCompleteOrderData() {
        Call<MyOrderModelClass> call = apiResponse.getCompletedOrderResponse(headersHashMap);
        call.enqueue(new Callback<MyOrderModelClass>() {
            @Override
            public void onResponse(Call<MyOrderModelClass> call, Response<MyOrderModelClass> response) {
                // isSuccessful covers HTTP 200-299; a 500 logs the code and falls through to the
                // size check with the list still empty, which shows the empty-state layout.
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        MyOrderModelClass myOrderModelClass = response.body();
                        myOrderModelClassList = myOrderModelClass.getData();
                        // The adapter and layout manager are replaced on each response; "1" is
                        // passed to OrderRecyclerViewAdapter as given, while CancelOrderFragment
                        // passes "2".
                        OrderRecyclerViewAdapter recyclerViewAdapter = new OrderRecyclerViewAdapter(getContext(), myOrderModelClassList, "1");
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        completeOrderRv.setLayoutManager(linearLayoutManager);
                        completeOrderRv.setAdapter(recyclerViewAdapter);
                    }

                } else {
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }

                // For example, three returned orders hide the empty-state layout, while zero
                // returned orders, or an error status, make it visible.
                if (myOrderModelClassList.size() > 0) {
                    noOrderFoundayout.setVisibility(View.GONE);
                } else {
                    noOrderFoundayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<MyOrderModelClass> call, Throwable t) {
                // Only logs; the empty-state layout keeps its inflated visibility and the
                // RecyclerView gets no adapter.
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

}
