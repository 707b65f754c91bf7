/*
 * Fetches a list of order records from the review endpoint of AdminApiResponse and shows them in a
 * vertical list. After the layout is inflated, onViewCreated builds the Retrofit service, sends
 * the bearer token held in GlobalVar as the Authorization header, and queues the call. On a
 * successful response the returned Datum list goes to MyReviewRecyclerViewAdapter along with a
 * fixed prompt text. Unsuccessful responses and network failures are only logged. The two strings
 * passed through newInstance are read back from the arguments in onCreate.
 */
package apps.medicine.medquicker.admin_ui.all_fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.AdminApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.admin_ui.recyclerview_adapter.MyReviewRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.my_order.Datum;
import apps.medicine.medquicker.data_model.my_order.MyOrderModelClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyReviewFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView reviewRv;
    private AdminApiResponse apiResponse ;
    private List<Datum> myOrderModelClassList ;
    private HashMap<String , String>headersHashMap ;

    public MyReviewFragment() {
        // Required empty public constructor
    }
    /**
     * Stores both strings in the argument bundle rather than in fields. When the system recreates
     * the fragment, it calls the empty constructor and restores these arguments, so onCreate can
     * read them again.
     */
    public static MyReviewFragment newInstance(String param1, String param2) {
        MyReviewFragment fragment = new MyReviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reviewRv = view.findViewById(R.id.review_rvId);
        // A new service proxy is created from RetrofitClass's Retrofit instance each time the view
        // is created.
        apiResponse = RetrofitClass.getRetrofitInstance().create(AdminApiResponse.class) ;
        myOrderModelClassList = new ArrayList<>() ;
        headersHashMap = new HashMap<>() ;
        // The token is read once, when the request is built, so GlobalVar.userBearerToken must be
        // set before this view is created.
        headersHashMap.put("Authorization" , GlobalVar.userBearerToken) ;
        // The call runs asynchronously. Retrofit on Android delivers the callbacks on the main
        // thread, which is what allows reviewRv to be touched inside onResponse.
        apiResponse.getMyReviewResponse(headersHashMap).enqueue(new Callback<MyOrderModelClass>() {
            @Override
            public void onResponse(Call<MyOrderModelClass> call, Response<MyOrderModelClass> response) {
                if(response.isSuccessful()){
                    // Replaces the empty list created above. The layout manager and adapter are
                    // attached only on this branch, so after a failure the RecyclerView has no
                    // adapter and shows nothing.
                    myOrderModelClassList = response.body().getData() ;
                    String msg = "Click here to update order status" ;
                    MyReviewRecyclerViewAdapter adapter = new MyReviewRecyclerViewAdapter(getContext() , myOrderModelClassList, msg) ;
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) ;
                    reviewRv.setLayoutManager(linearLayoutManager);
                    reviewRv.setAdapter(adapter);

                    Log.e("TAG", "onResponse: ");
                }else {
                    Log.e("TAG", "onResponse: ");
                }
            }

            @Override
            public void onFailure(Call<MyOrderModelClass> call, Throwable t) {
                Log.e("TAG", "onFailure: ");
            }
        });
    }


}
