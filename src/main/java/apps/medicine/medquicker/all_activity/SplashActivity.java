/*
 * Startup screen that gets an app access token, loads shared configuration into GlobalVar, runs a
 * short progress bar and then routes by cached login. GetTokenMethod posts a client-credentials
 * request with Volley. On success it stores "token_type access_token" in GlobalVar.welcomeToken
 * and calls getBasicConfig. That Retrofit call sends the token and fills the VAT, delivery fee,
 * gender, blood group, order status and currency values. It then starts a thread running
 * downloadProgress, which after ten steps reads the login_cache preferences and starts
 * DeliveryActivity, MainActivity or LoginActivity. Each step starts only after the previous one
 * succeeds, so a failed request leaves the splash screen showing.
 */
package apps.medicine.medquicker.all_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.admin_ui.all_activity.DeliveryActivity;
import apps.medicine.medquicker.data_model.BasicConfigDataModel;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class SplashActivity extends AppCompatActivity {

    private CardView mgiLogoCv;

    private Context mContext;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Delay in milliseconds before zoomInEffect opens the login screen.
     */
    private int welcomeWaitDuration = 4000;

    private String userType;
    private SharedPreferences pref;
    private String cachedEmail, cachedPwd;

    private ProgressBar progressBarHorizontal;

    private int progress;

    private ShimmerLayout shimmerLayout;

    /**
     * Token endpoint, resolved against the shared API base URL.
     */
    private String tokenUrl=GlobalVar.API_BASE_URL+"oauth/token";
    private HashMap<String, String> getTokenMap;
    private ApiResponse apiResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();


        mContext = getApplicationContext();

        progressBarHorizontal=findViewById(R.id.progress_horizontal_id);
        GetTokenMethod();


    }

    /**
     * Builds the JSON body with grant_type "client_credentials", client_id "1" and a client_secret
     * read from the app_id string resource, then posts it as JSON; only a successful parse of the
     * reply continues to getBasicConfig.
     */
    public void GetTokenMethod() {

        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("grant_type", "client_credentials");
            jsonBody.put("client_id", "1");
            jsonBody.put("client_secret", getResources().getString(R.string.app_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest  jsonObjectRequest  = new JsonObjectRequest(Request.Method.POST,
                tokenUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Re-parses the reply into a new JSONObject before reading the two
                            // token fields; a missing field throws JSONException and stops the
                            // chain here.
                            JSONObject mainObject = new JSONObject(String.valueOf(response));
                            String tokenType=mainObject.getString("token_type");
                            String accessToken=mainObject.getString("access_token");
                            // A token_type "Bearer" and access_token "abc" give "Bearer abc";
                            // getBasicConfig reads this value as its Authorization header, so it
                            // must be set first.
                            GlobalVar.welcomeToken=tokenType+" "+accessToken;

                            getBasicConfig();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error", "Error: " + error.getMessage());
                Toast.makeText(SplashActivity.this, error.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Overrides Volley's headers to declare a JSON body.
            @Override
            public Map getHeaders() throws AuthFailureError {

                HashMap values = new HashMap();
                values.put("Content-Type", "application/json");
                return values;
            }

        };

        // A new request queue is made on each call; the listener clears that queue's cache once
        // the token request finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        requestQueue.add(jsonObjectRequest);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {

                requestQueue.getCache().clear();
            }
        });

    }

    private void getBasicConfig() {

        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);

        // Cleared and seeded before the request so "Choose One" is always the first blood group
        // entry, ahead of the server's values.
        GlobalVar.gBloodGroupList.clear();
        GlobalVar.gBloodGroupList.add("Choose One");

        HashMap<String, String> getBasicConfigMap = new HashMap<>();
        getBasicConfigMap.put("Content-Type", "application/json");
        getBasicConfigMap.put("Authorization", GlobalVar.welcomeToken);

        apiResponse.getBasicConfigResponse(getBasicConfigMap).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    JsonObject mainJsonObject = response.body();
                    if (mainJsonObject != null) {
                        JsonObject dataObject = mainJsonObject.getAsJsonObject("data");
                        if (dataObject != null) {
                            GlobalVar.gVat= dataObject.get("vat").getAsString();
                            GlobalVar.gDeliveryFee= dataObject.get("delivery_fee_default").getAsString();

                            JsonObject genderListObject = dataObject.getAsJsonObject("gender_list");
                            GlobalVar.gGenderList.clear();
                            // The server lists are JSON objects keyed "1" to "n", read in key
                            // order, so {"1":"A","2":"B"} becomes [A, B]; the keys must run from 1
                            // to size without gaps, since get returns null for an absent key and
                            // getAsString would then throw.
                            for (int i = 1; i <= genderListObject.size(); i++) {
                                String genderItem = genderListObject.get(String.valueOf(i)).getAsString();
                                GlobalVar.gGenderList.add(genderItem);

                                Log.e("TAG", "onResponse: ");
                            }

                            JsonObject bloodObject = dataObject.getAsJsonObject("blood_group_list");
                            for (int i = 1; i <= bloodObject.size(); i++) {
                                String bloodGroupItemOne = bloodObject.get(String.valueOf(i)).getAsString();
                                GlobalVar.gBloodGroupList.add(bloodGroupItemOne);

                                Log.e("TAG", "onResponse: ");
                            }

                            // Status titles and images are paired by the same numeric key, so the
                            // images object needs an entry for every key in the status list.
                            JsonObject orderStatusObject = dataObject.getAsJsonObject("order_status_list");
                            JsonObject orderStatusImageObject = dataObject.getAsJsonObject("order_status_images");
                            GlobalVar.gStatusList.clear();
                            for (int i = 1; i <= orderStatusObject.size(); i++) {

                                String statusItem = orderStatusObject.get(String.valueOf(i)).getAsString();
                                String statusImageItem = orderStatusImageObject.get(String.valueOf(i)).getAsString();

                                BasicConfigDataModel basicConfigDataModel = new BasicConfigDataModel();
                                basicConfigDataModel.setTimelineTitle(statusItem);
                                basicConfigDataModel.setTimelineImage(statusImageItem);
                                GlobalVar.gStatusList.add(basicConfigDataModel);
                            }
                            // A final timeline entry is always appended after the server statuses,
                            // with a title and no image.
                            BasicConfigDataModel basicConfigDataModelTwo = new BasicConfigDataModel();
                            basicConfigDataModelTwo.setTimelineTitle("Order has been completed");
                            GlobalVar.gStatusList.add(basicConfigDataModelTwo);

                            JsonObject currencyInfoObject = dataObject.getAsJsonObject("currency_info");
                            GlobalVar.currencySymbol = currencyInfoObject.get("symbol").getAsString();

                            // Runs the progress loop off the main thread so its sleeps do not
                            // block the UI.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    //horizontal progress bar loading function
                                    downloadProgress();
                                }
                            }).start();

                            Log.e("TAG", "onResponse: ");
                        }
                    }
                }else{

                    Log.e("TAG", "onResponse: ");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("TAG", "onFailure: ");
                Toast.makeText(SplashActivity.this, t.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Counts progress from 10 to 100 in steps of 10 with a 100 ms sleep each, about one second in
     * total; on the tenth step, at 100, it reads the cached login and starts the next screen, then
     * the step to 110 ends the loop.
     */
    private void downloadProgress() {
        progress = 10;
        while (progress <= 100) {
            try {
                Thread.sleep(100);
                progressBarHorizontal.setProgress(progress);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (progress == 100) {


                getPreference();
                // "DEFAULT" is the fallback getPreference returns when no email is cached, which
                // sends the user to LoginActivity.
                if (!cachedEmail.equalsIgnoreCase("DEFAULT")) {

                    // User type "2" opens DeliveryActivity and "3" opens MainActivity; any other
                    // value starts no activity.
                    if (userType.equalsIgnoreCase("2")) {

                        Intent deliveryIntent = new Intent(mContext, DeliveryActivity.class);
                        startActivity(deliveryIntent);
                        finish();

                    } else if (userType.equalsIgnoreCase("3")) {
                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }

                } else {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();

                }
            }
            progress = progress + 10;
        }
    }


    /**
     * Scales the logo card from zero to full size around its centre over 4000 ms and keeps the
     * final size; after welcomeWaitDuration the handler opens LoginActivity and finishes the
     * splash.
     */
    private void zoomInEffect() {

        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(4000);
        scaleAnim.setFillAfter(true);
        mgiLogoCv.setAnimation(scaleAnim);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();


            }
        }, welcomeWaitDuration);

    }

    /**
     * Reads user type, email and password from the private "login_cache" preferences, each
     * defaulting to "DEFAULT" when absent; downloadProgress relies on these fields being set here
     * before it compares them.
     */
    private void getPreference() {

        pref = getApplication().getSharedPreferences("login_cache", Context.MODE_PRIVATE);

        userType = pref.getString("user_type", "DEFAULT");
        cachedEmail = pref.getString("cached_email", "DEFAULT");
        cachedPwd = pref.getString("cached_pass", "DEFAULT");
    }
}
