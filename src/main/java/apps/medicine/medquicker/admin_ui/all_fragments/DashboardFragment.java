/*
 * Counts the orders in three tabs once a usable token exists. onCreateView loads the cached login
 * from the "login_cache" preferences. For a "normal" login it first posts the credentials to
 * api/auth/login and stores the returned token; other login types go straight on. callAllData then
 * builds the shared headersHashMap and starts three getOrderCount calls. Each call writes the size
 * of its reply's data list into its own TextView.
 */
package apps.medicine.medquicker.admin_ui.all_fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.AdminApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.data_model.my_order.MyOrderModelClass;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The delivery person's start tab: how many of the orders assigned to them are running,
 * completed and cancelled, read from api/manage-orders with type 0, 1 and 2 (the order tabs'
 * calls without their limit of 5, so each count is whole). For a normal login it first logs in again
 * with the cached credentials, which sets GlobalVar.userBearerToken (the splash opens this screen
 * with a cached login and no token).
 */
public class DashboardFragment extends Fragment {

    private View view;
    private Context mContext;
    private TextView runningOrderTv, completedOrderTv, cancelledOrderTv;
    private AdminApiResponse apiResponse;
    private HashMap<String, String> headersHashMap;
    /**
     * getPreference fills these fields, with "DEFAULT" for any missing key. With no cached login
     * type the value is "DEFAULT", which skips the login step.
     */
    private String cachedEmail, cachedPwd, loginType;

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mContext = getContext();

        runningOrderTv = view.findViewById(R.id.runningOrder_tvId);
        completedOrderTv = view.findViewById(R.id.completedOrder_tvId);
        cancelledOrderTv = view.findViewById(R.id.cancelledOrder_tvId);

        apiResponse = RetrofitClass.getRetrofitInstance().create(AdminApiResponse.class);

        getPreference();
        // The comparison ignores case, so "Normal" also triggers the login.
        if (loginType.equalsIgnoreCase("normal")) {
            LoginMethod();
        } else {
            callAllData();
        }
        return view;
    }

    private void callAllData() {
        // The headers must exist before getOrderCount, which passes this map to every call. They
        // hold the token value that GlobalVar has at this moment.
        headersHashMap = new HashMap<>();
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);

        // The three requests run at the same time and may answer in any order. Each one only
        // updates the TextView it was given.
        getOrderCount("api/manage-orders?type=0", runningOrderTv);
        getOrderCount("api/manage-orders?type=1", completedOrderTv);
        getOrderCount("api/manage-orders?type=2", cancelledOrderTv);
    }

    public void LoginMethod() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_id", cachedEmail);
            jsonObject.put("password", cachedPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                GlobalVar.API_BASE_URL + "api/auth/login", jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a status of "0" counts as failure. Any other value replaces the
                            // token, and a missing key throws JSONException, which leaves the old
                            // token in place.
                            if (!response.getString("status").equalsIgnoreCase("0")) {
                                GlobalVar.userBearerToken = "Bearer " + response.getJSONObject("user_info").getString("token");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The counts are requested even after a failed or unparsable login, using
                        // whatever token GlobalVar holds.
                        callAllData();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "onErrorResponse: " + error.getMessage());
                // Every network or HTTP error shows the credentials message, and no counts are
                // requested in that case.
                Toast.makeText(mContext, "Invalid email id or password", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The login call uses the app-wide welcomeToken, because no user token exists yet
                // at this point.
                headers.put("Authorization", GlobalVar.welcomeToken);
                return headers;
            }
        };
        Volley.newRequestQueue(mContext).add(jsonObjectRequest);
    }

    /**
     * Private preferences file shared with the code that caches the login, read through the three
     * keys below.
     */
    private void getPreference() {
        SharedPreferences pref = mContext.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
        cachedEmail = pref.getString("cached_email", "DEFAULT");
        cachedPwd = pref.getString("cached_pass", "DEFAULT");
        loginType = pref.getString("cached_login_type", "DEFAULT");
    }

    private void getOrderCount(String url, final TextView countTv) {
        Call<MyOrderModelClass> callApi = apiResponse.getPendingOrderResponse(url, headersHashMap);
        callApi.enqueue(new Callback<MyOrderModelClass>() {
            @Override
            public void onResponse(Call<MyOrderModelClass> call, Response<MyOrderModelClass> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    // The count is the number of items in data, so a reply with 12 orders shows
                    // "12". A missing body or data list leaves the text as it was.
                    countTv.setText(String.valueOf(response.body().getData().size()));
                } else {
                    Log.e("TAG", "onResponse: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<MyOrderModelClass> call, Throwable t) {
                // Failures are only logged, and the TextView keeps the text it had before.
                Log.e("TAG", "onFailure: " + t.getLocalizedMessage());
            }
        });
    }
}
