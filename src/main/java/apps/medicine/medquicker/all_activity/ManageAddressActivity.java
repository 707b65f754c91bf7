/*
 * Fetches the region, city and area lists for an address form from the API and posts the completed
 * address back to it. On create, the regions request fills the first spinner. Picking a region
 * requests that region's cities, and picking a city requests its areas, so each level loads only
 * after the one above it is chosen. The chosen ids, the text fields, the home/office label and the
 * on/off switch all live in fields. The save handler reads them, checks them and sends them as one
 * JSON body. Every request sends the same bearer token header and creates its own Volley queue.
 */
package apps.medicine.medquicker.all_activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageAddressActivity extends AppCompatActivity {
    private ImageView backIconIv;
/**
 * Parallel lists. Entry i of regionListStr is the title shown in the spinner and entry i of
 * regionListId is the id sent to the server. Index 0 always holds the placeholder pair, which the
 * response handler adds before parsing. The city and area lists follow the same rule.
 */
private ArrayList<String> regionListId;
private ArrayList<String> regionListStr;
private  ArrayList<String> cityListId;
private  ArrayList<String> cityListStr;
private  ArrayList<String> areaListId;
private  ArrayList<String> areaListStr;

// "0" is the dropdowns' placeholder id, so a list that never loaded counts as not chosen.
private String regionId="0";
private  String cityId="0";
private  String areaId="0";
/**
 * These three hold the raw text of the edit fields, copied by getEditTextInputValue at each save
 * press. They are null until the first press.
 */
private  String address;

private  String full_name;
private  String contact_no;
/**
 * status is "1" or "0" and mirrors the switch. label_id is "1" for home and "2" for office. Both
 * are sent as strings in the save body.
 */
private  String status;
private  String label_id;

private EditText addressEdtId;

private EditText fullNameEdtId;

private EditText contactEdtId;
private Context mContext;
/**
 * Holds the HTTP status of the latest failed save. If a failure carries no network response, the
 * value from an earlier failure is shown, or 0 if there was none.
 */
private  int responseCode;
private CardView saveBtnId;
private LinearLayout regionErrorContainer;
private LinearLayout cityErrorContainer;

private LinearLayout areaErrorContainer;

private  LinearLayout homeContainer;
private  LinearLayout officeContainer;
private Switch switchForOnOffStatus;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        // The application context is used for queues, toasts and adapters. The progress and
        // success dialogs are built on the activity itself, because a dialog needs an activity
        // window.
        mContext=getApplicationContext();

getSupportActionBar().hide();
 // Defaults are set before any listener exists, so a save with the switch and label untouched
 // sends status "1" and label "1".
 status="1";
 label_id="1";
// Views must be looked up before the regions request and before listeners are attached, since both
// dereference these fields.
initalizeIds();
GetRegions();
allOnClicks();


    }

    private void allOnClicks() {
        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list and finishes this screen, so pressing back from the list
                // does not return to this form.
                startActivity(new Intent(mContext, AddressListActivity.class));
                finish();
            }
        });

        // Home starts selected, both in label_id and in the highlighted background, so the stored
        // label and what the user sees agree before any tap.
        label_id="1";
        homeContainer.setBackgroundResource(R.drawable.rectangle_selected_background);
        officeContainer.setBackgroundResource(R.drawable.rectangle_background);
        homeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                label_id="1";
                homeContainer.setBackgroundResource(R.drawable.rectangle_selected_background);
                officeContainer.setBackgroundResource(R.drawable.rectangle_background);
            }
        });
        officeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                label_id="2";
                homeContainer.setBackgroundResource(R.drawable.rectangle_background);
                officeContainer.setBackgroundResource(R.drawable.rectangle_selected_background);
            }
        });


        // Only changes to the switch are tracked. Its starting position in the layout is not read,
        // so status keeps "1" until the user toggles it.
        switchForOnOffStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    status="1";
                }else {
                    status="0";
                }
            }
        });


        saveBtnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read before the check so that validation and the request body both
                // use what is on screen right now.
                getEditTextInputValue();
                // If any required value is missing, each field is marked on its own and nothing is
                // sent. Focus is requested in the order name, contact, address, so the last empty
                // one wins. For example, with name and address empty, both show errors and the
                // cursor ends in address.
                if (GlobalVar.isNullOrEmpty(full_name) || GlobalVar.isNullOrEmpty(contact_no) || GlobalVar.isNullOrEmpty(address) || regionId.equalsIgnoreCase("0") ||areaId.equalsIgnoreCase("0")|| cityId.equalsIgnoreCase("0")) {
                    if (GlobalVar.isNullOrEmpty(full_name)) {
                        fullNameEdtId.setError("This field is required");
                        fullNameEdtId.requestFocus();
                    }
                    if (GlobalVar.isNullOrEmpty(contact_no)) {
                        contactEdtId.setError("This field is required");
                        contactEdtId.requestFocus();
                    }

                    if (GlobalVar.isNullOrEmpty(address)) {
                        addressEdtId.setError("This field is required");
                        addressEdtId.requestFocus();
                    }

                    // Each spinner's error row is set for both outcomes, so a row shown by an
                    // earlier failed save is hidden once its id is chosen.
                    if (regionId.equalsIgnoreCase("0")){
                        regionErrorContainer.setVisibility(View.VISIBLE);
                    }else {
                        regionErrorContainer.setVisibility(View.GONE);
                    }

                    if (areaId.equalsIgnoreCase("0")){
                        areaErrorContainer.setVisibility(View.VISIBLE);
                    }else {
                        areaErrorContainer.setVisibility(View.GONE);
                    }

                    if (cityId.equalsIgnoreCase("0")){
                        cityErrorContainer.setVisibility(View.VISIBLE);
                    }else {
                        cityErrorContainer.setVisibility(View.GONE);
                    }
                } else {
                // Reached only when the three text fields are non-empty and none of the three ids
                // is the placeholder "0".
                AddressSaveMethod();


                }
            }
        });




    }

    private void getEditTextInputValue() {


        address=addressEdtId.getText().toString();
        full_name=fullNameEdtId.getText().toString();
        contact_no=contactEdtId.getText().toString();

    }

    /**
     * The three error rows start hidden. They appear only after a failed save check and hide again
     * when a real item is picked.
     */
    private void initalizeIds() {
   backIconIv=findViewById(R.id.backIcon_ivId);
   saveBtnId=findViewById(R.id.saveBtnId);
   addressEdtId=findViewById(R.id.addressEdtId);

   fullNameEdtId=findViewById(R.id.fullNameEdtId);
   contactEdtId=findViewById(R.id.contactEdtId);
   regionErrorContainer=findViewById(R.id.regionError_containerId);
   regionErrorContainer.setVisibility(View.GONE);
  cityErrorContainer=findViewById(R.id.cityError_containerId);
   cityErrorContainer.setVisibility(View.GONE);
  areaErrorContainer=findViewById(R.id.areaError_containerId);
   areaErrorContainer.setVisibility(View.GONE);
   switchForOnOffStatus=findViewById(R.id.switchForOnOffStatus);
   officeContainer=findViewById(R.id.office_rbId);
    homeContainer=findViewById(R.id.home_rbId);




    }

    /**
     * Shows a blocking progress dialog while the regions load. It is dismissed in both the success
     * and error paths, and the error path leaves the region spinner without an adapter.
     */
    public void GetRegions() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        String api_url=GlobalVar.API_BASE_URL+"api/regions";
        RequestQueue queue = Volley.newRequestQueue(mContext);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, api_url,
                null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                   // The lists are rebuilt on every response, and creating them cannot fail, so
                   // they are non-null after the try block even when parsing throws.
                   regionListStr = new ArrayList<>();
                   regionListId = new ArrayList<>();
                    regionListStr.add("Choose Region");
                    regionListId.add("0");
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonobject = dataArray.getJSONObject(i);
                        String itemId = jsonobject.getString("id");
                        String title = jsonobject.getString("title");
                        regionListStr.add(title);
                        regionListId.add(itemId);
                    }


                } catch (Exception e) {
                    // A missing "data" array leaves only the placeholder. An entry without "id" or
                    // "title" stops the loop, and entries added before that point stay in the lists.
                    Log.d("", "onResponse: ");
                }

                // The spinner is filled even after a parse failure. A size of 1 means only the
                // placeholder is present, as with an empty "data" array, and that triggers the "No
                // region found" toast.
                setRegionDropDown();
                if (regionListStr.size() == 1) {
                    Toast.makeText(mContext, "No region found", Toast.LENGTH_LONG).show();
                }
                loading.dismiss();


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loading.dismiss();

            }
        }) {
            // Every request in this class sends the shared bearer token from GlobalVar as the
            // Authorization header.
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.userBearerToken);
                return headers;
            }
        };

        queue.add(jsonObjectRequest);
    }


    public void GetCity() {
       // The URL is built from whatever regionId holds at call time. That is the id just set by
       // the region spinner, which may be the placeholder "0".
       String api_url=GlobalVar.API_BASE_URL+"api/cities?region_id="+regionId;
        RequestQueue queue = Volley.newRequestQueue(mContext);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, api_url,
                null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    cityListStr = new ArrayList<>();
                    cityListId = new ArrayList<>();
                    cityListStr.add("Choose City");
                    cityListId.add("0");
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonobject = dataArray.getJSONObject(i);
                        String itemId = jsonobject.getString("id");
                        String title = jsonobject.getString("title");
                        cityListStr.add(title);
                        cityListId.add(itemId);
                    }


                } catch (Exception e) {
                    Log.d("", "onResponse: ");
                }
                if (cityListId.size() == 0) {
                    Toast.makeText(mContext, "No city found", Toast.LENGTH_LONG).show();
                }
                // Installing the new adapter makes the city spinner report its initial selection,
                // and that in turn sets cityId and requests areas.
                setCityDropDown();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.userBearerToken);


                return headers;
            }
        };

        queue.add(jsonObjectRequest);
    }


    public void GetArea() {
        // cityId is set by the city spinner's selection listener immediately before this call, so
        // the areas match the city shown.
        String api_url=GlobalVar.API_BASE_URL+"api/areas?city_id="+cityId;
        RequestQueue queue = Volley.newRequestQueue(mContext);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, api_url,
                null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                   areaListId = new ArrayList<>();
                   areaListStr = new ArrayList<>();
                   areaListStr.add("Choose Area");
                   areaListId.add("0");
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonobject = dataArray.getJSONObject(i);
                        String itemId = jsonobject.getString("id");
                        String title = jsonobject.getString("title");
                        areaListStr.add(title);
                        areaListId.add(itemId);
                    }


                } catch (Exception e) {
                    Log.d("", "onResponse: ");
                }
                if (areaListId.size() == 0) {
                    Toast.makeText(mContext, "No area found", Toast.LENGTH_LONG).show();
                }
                setAreaDropDown();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.userBearerToken);
                return headers;
            }
        };

        queue.add(jsonObjectRequest);
    }



    private void setRegionDropDown() {
        Spinner dropdown = findViewById(R.id.regionSpinnerId);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, regionListStr);

        // The closed spinner uses the platform's simple item layout, while the open list uses the
        // app's own spinner_item layout.
        adapter.setDropDownViewResource(R.layout.spinner_item);

        dropdown.setAdapter(adapter);


        // This listener is the link from the region list to the city request. Without it the city
        // spinner would never be filled.
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {


                String ResultText = regionListStr.get(position);
                // The position indexes both lists at once. This works because the response handler
                // always appends title and id as a pair.
                regionId = regionListId.get(position);
                if (!regionId.equalsIgnoreCase("0")){
                    regionErrorContainer.setVisibility(View.GONE);
                }
                // Cities are requested on every region selection, including a reselection of the
                // placeholder.
                GetCity();


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


    }


    private void setCityDropDown() {
        Spinner dropdown = findViewById(R.id.citySpinnerId);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, cityListStr);

        adapter.setDropDownViewResource(R.layout.spinner_item);

        dropdown.setAdapter(adapter);


        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {


                String ResultText = cityListStr.get(position);
                // Choosing a city replaces cityId, and the area request that follows replaces the
                // area list.
                cityId = cityListId.get(position);
                if (!cityId.equalsIgnoreCase("0")){
                    cityErrorContainer.setVisibility(View.GONE);
                }
              GetArea();


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


    }


    private void setAreaDropDown() {
        Spinner dropdown = findViewById(R.id.areaSpinnerId);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, areaListStr);

        adapter.setDropDownViewResource(R.layout.spinner_item);

        dropdown.setAdapter(adapter);



        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                String ResultText = areaListStr.get(position);
                // Areas are the last level, so selecting one only records the id and clears its
                // error row. No further request is made.
                areaId = areaListId.get(position);
                if (!areaId.equalsIgnoreCase("0")){
                    areaErrorContainer.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


    }



    /**
     * Sends the form as a JSON POST with every value as a string. The progress dialog is dismissed
     * in both the success and error listeners.
     */
    public void AddressSaveMethod(){
        String api_url=GlobalVar.API_BASE_URL+"api/manage-address/store";
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        JSONObject paramobject=new JSONObject();
        // put only throws for a null key or a non-finite number, and neither occurs here, so every
        // field reaches the body.
        try {
            paramobject.put("region_id",regionId);
            paramobject.put("area_id",areaId);
            paramobject.put("city_id",cityId);
            paramobject.put("address",address);
            paramobject.put("full_name",full_name);
            paramobject.put("contact_no",contact_no);
            paramobject.put("label_id",label_id);
            paramobject.put("status",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley calls this listener for any successful response it can parse as JSON. The body is
        // not inspected, so any such reply shows the success popup and the form stays open.
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, api_url, paramobject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    String.valueOf(response);
                    SuccessPopUp("Address saved successfully");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.toString();
                loading.dismiss();
                //This code is executed if there is an error.



                try {
                    // networkResponse is null when the request never got an HTTP reply, as on a
                    // timeout or no connection. The exception is caught, and responseCode keeps
                    // its earlier value.
                    responseCode = error.networkResponse.statusCode;
                } catch (Exception e) {
                    Log.d("", "onErrorResponse: ");
                }
                // The toast prefixes the status code. For example, a 422 reply shows "422 Error
                // while registration".
                Toast.makeText(mContext, responseCode + " Error while registration", Toast.LENGTH_SHORT).show();

                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        new String(error.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.userBearerToken);
                return headers;
            }
        };


        // A fresh queue is made on the application context, so the request is not tied to this
        // activity's window.
        Volley.newRequestQueue(getApplicationContext()).add(jsonobj);

    }



    /**
     * Shows a titled-less themed dialog with the given message. The dialog closes from its button
     * or from a touch outside it, and closing it does not leave this screen.
     */
    private void SuccessPopUp(String msg) {

        final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.success_msg);
        CardView loginBtnId = dialog.findViewById(R.id.LoginBtnId);
        TextView msgId = dialog.findViewById(R.id.msgId);
        msgId.setText(msg);


        loginBtnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
