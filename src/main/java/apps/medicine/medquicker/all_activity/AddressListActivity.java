/*
 * Shows the user's saved addresses: onCreate wires the back and add buttons, creates the Retrofit
 * service, and requests the address list with GlobalVar's bearer token as the Authorization
 * header. Each entry of the response's "data" array becomes a DataModelAdrs whose region, city and
 * area titles are joined into one line, and the list is handed to AddressListRecyclerViewAdapter.
 * A spinner shows while the request runs; a failed or unsuccessful request, or a missing or empty
 * array, hides it and shows the empty-data container instead.
 */
package apps.medicine.medquicker.all_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_recycler_view_adapter.AddressListRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.DataModelAdrs;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListActivity extends AppCompatActivity {

    private Context mContext;
    private ImageView backIconIv;
    private ImageButton addAddressBtn;
    private LinearLayout noDataFoundContainer;

    /**
     * Created in onCreate and must exist before getAddressListData runs, since the request is made
     * through it.
     */
    private ApiResponse apiResponse;
    private RecyclerView myAddressRv;
    /**
     * Built once in allInitialization, so it carries the token value held at that moment; a token
     * changed later is not picked up.
     */
    private HashMap<String, String> headersHashMap;
    private JsonObject addressObj;
    /**
     * Filled by the response callback and never cleared; getAddressListData is called only once,
     * from onCreate.
     */
    private ArrayList<DataModelAdrs> addressList;
    private ProgressBar loadingSpinnerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);

        mContext = getApplicationContext();
        // Assumes the theme provides an action bar; a theme without one makes getSupportActionBar
        // return null and this line throw.
        getSupportActionBar().hide();

        //all initialization
        allInitialization();
        //all event click listener
        allEventClickListener();

        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);

        //method calling
        getAddressListData();
    }


    /**
     * ALL Initialization
     */
    private void allInitialization() {
        backIconIv = findViewById(R.id.backIcon_ivId);
        noDataFoundContainer = findViewById(R.id.emptyDataFound_ContainerId);
        // Kept hidden until the request's outcome is known, then shown only for the empty or
        // failed cases.
        noDataFoundContainer.setVisibility(View.GONE);

        headersHashMap = new HashMap<>();
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);
        addressList = new ArrayList<>();
        myAddressRv = findViewById(R.id.myAddress_rvId);
        addAddressBtn = findViewById(R.id.addAddress_btnId);
        loadingSpinnerId = findViewById(R.id.loadingSpinnerId);

    }

    /**
     * ALL Event Click Listener
     */
    private void allEventClickListener() {
        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ManageAddressActivity.class);
                startActivity(intent);
                // Finishing here means leaving ManageAddressActivity does not come back to this
                // list.
                finish();
            }
        });
    }


    private void getAddressListData() {
        loadingSpinnerId.setVisibility(View.VISIBLE);
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, which is why views are updated directly inside them.
        apiResponse.getManageAddressResponse(headersHashMap).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()){
                    addressObj = response.body();

                    // The Gson body is turned back into text and reparsed with org.json so the
                    // fields can be read with JSONObject getters.
                    String strObj = addressObj.toString();

                    JSONObject objSubData = null;
                    JSONObject jsonObject = null;
                    try {
                        // A parse failure is only logged and leaves jsonObject null.
                        jsonObject = new JSONObject(strObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONArray addressArray = null;
                    try {
                        // A missing or non-array "data" key leaves addressArray null, which leads
                        // to the empty-data branch below.
                        addressArray = jsonObject.getJSONArray("data");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (addressArray != null && addressArray.length() > 0) {
                        for (int i = 0; i < addressArray.length(); i++) {
                            // Each entry has its own try, so an entry missing a key or nested
                            // object is skipped while the others are still added.
                            try {
                                objSubData = addressArray.getJSONObject(i);
                                String addressId = objSubData.getString("id");
                                String fullName = objSubData.getString("full_name");
                                String address = objSubData.getString("address");
                                String contact = objSubData.getString("contact_no");
                                JSONObject regionObj = objSubData.getJSONObject("region_info");
                                JSONObject cityObj = objSubData.getJSONObject("city_info");
                                JSONObject areaObj = objSubData.getJSONObject("area_info");
                                // Region, city and area titles are joined with commas, e.g. titles
                                // "A", "B" and "C" give "A, B, C".
                                String regionCityAreaFullName = regionObj.getString("title") +", "+ cityObj.getString("title") + ", " + areaObj.getString("title");

                                DataModelAdrs dataModelAdrs = new DataModelAdrs();
                                dataModelAdrs.setId(addressId);
                                dataModelAdrs.setFull_name(fullName);
                                dataModelAdrs.setContact(contact);
                                dataModelAdrs.setAddress(address);
                                dataModelAdrs.setRegion_info(regionCityAreaFullName);
                                addressList.add(dataModelAdrs);
                                Log.e("TAG", "onResponse: ");


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached even if every entry was skipped, in which case an empty list is
                        // shown and the empty-data container stays hidden.
                        loadingSpinnerId.setVisibility(View.GONE);
                        setAddressListRecyclerView(addressList);
                    }
                    else {
                        loadingSpinnerId.setVisibility(View.GONE);
                        noDataFoundContainer.setVisibility(View.VISIBLE);
                    }
                    Log.e("TAG", "onResponse: ");

                }
                else{
                    // A non-2xx response is treated the same as having no addresses.
                    loadingSpinnerId.setVisibility(View.GONE);
                    noDataFoundContainer.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("TAG", "onFailure: ");
                loadingSpinnerId.setVisibility(View.GONE);
                noDataFoundContainer.setVisibility(View.VISIBLE);
            }
        });

    }

    private void setAddressListRecyclerView(ArrayList<DataModelAdrs> addressList) {
        // The adapter gets the activity as its context, while the layout manager uses the
        // application context stored in mContext.
        AddressListRecyclerViewAdapter addressListRecyclerViewAdapter = new AddressListRecyclerViewAdapter(AddressListActivity.this, addressList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        myAddressRv.setLayoutManager(layoutManager);
        myAddressRv.setAdapter(addressListRecyclerViewAdapter);
    }
}
