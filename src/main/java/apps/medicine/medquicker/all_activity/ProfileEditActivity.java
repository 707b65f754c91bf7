/*
 * Lets a signed-in user view and edit their profile: it reloads the profile from the server, fills
 * the form and two spinners, and posts the edited values back. onCreate reads the cached login
 * from the "login_cache" preferences, binds the views, wires the listeners, then fetches the
 * profile either by replaying the cached email and password through Volley or by a Retrofit
 * social-login call. Each response handler stores the values in shared fields and then calls
 * setBasicInfo and allMethods, so the form and spinners are only filled once a response arrives.
 * Editing email or mobile clears that field's verified flag and shows a check button, which leads
 * through an availability call, a password dialog and an activate call that sets the flag again.
 * The update button copies the inputs into fields, validates them and posts them with the user
 * bearer token. On success it rewrites the cached login id and name and shows a popup that closes
 * the screen.
 */
package apps.medicine.medquicker.all_activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileEditActivity extends AppCompatActivity {

    /**
     * Application context set in onCreate, used for toasts, preferences and spinner adapters;
     * dialogs are built on the activity itself instead.
     */
    private Context mContext;
    /**
     * Opened in getPreference; the editor below is only obtained inside the update success
     * handler, just before writing.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    /**
     * HTTP status of the last failed update; if the error carries no network response it keeps its
     * previous value, which starts at 0.
     */
    private int responseCode;
    /**
     * Profile as last loaded from the server; the email and mobile watchers compare the typed text
     * against email and mobile to decide whether re-verification is needed.
     */
    String full_name, father_name, mother_name, dob, spouse_name, blood_group, bloodGroupPosition, email, mobile;

    private EditText userEmailEdtId, userContactEdtId, userFatherNameEdtId,
            userMotherNameEdtId, spouseEdtForUpdateId, nameStrId;
    private TextView dateTextId;

    /**
     * Cached login values read once in getPreference; each falls back to "DEFAULT" when its key is
     * absent.
     */
    private String cachedEmail, cachedPwd, loginType, profileId, profilePhoto, cachedName, user_info, user_infoObj;
    /**
     * Snapshot of the inputs taken by getAllDataFromInputFields just before validation; genderId
     * is a 1-based id, set both by the server response and by the gender spinner.
     */
    private String userEmailEdtStr, userFatherNameEdtStr, userMotherNameEdtStr, userContactEdtStr, spouseEdtForUpdateStr, genderId;
    private ApiResponse apiResponse;
    private CardView updateProfileBtnId, checkEmailCv, checkMobileStatusCv;
    private ImageView backIconIv;
    private TextView checkEmailMsgTv, checkSmsTv;
    /**
     * Label of the chosen blood group, while bloodGroupPosition holds its list index as a string
     * and is what gets sent as blood_group.
     */
    String bloodGroup;
    private String nameStr, bloodGrpStr;

    private String loginUrl = GlobalVar.API_BASE_URL + "api/auth/login";
    /**
     * Holds the email text as it was just before each edit, written by the email watcher.
     */
    private String previousEmail = "";
    /**
     * Set only by the date picker, in year-month-day form; it stays null until a date is picked.
     */
    private String selectedDate;
    /**
     * isEmail tells the shared availability and activate callbacks whether to update the email or
     * the mobile message and flag.
     */
    private boolean isEmail = false, isEmailVerified = false, isPhoneVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getPreference must run before the branch below, because it sets loginType, and
        // initializeIds must run before allEvents, because allEvents attaches listeners to the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity);

        getSupportActionBar().hide();
        mContext = getApplicationContext();

        getPreference();
        initializeIds();
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);

        // The watchers are attached here, before the profile loads, so the text written later by
        // setBasicInfo passes through them and sets the verified flags.
        allEvents();


        // With no cached type, loginType is "DEFAULT": that matches neither "normal" nor
        // "Facebook", so the Google branch is taken.
        if (loginType.equalsIgnoreCase("normal")){
            LoginMethod();
        }else {
            if (loginType.equalsIgnoreCase("Facebook")) {
                login(cachedName, cachedEmail, profilePhoto, profileId, "Facebook");
            } else {
                login(cachedName, cachedEmail, profilePhoto, profileId, "Google");
            }
        }

    }

    /**
     * Builds both spinners; it is called only from the profile response handlers, so genderId and
     * blood_group are already filled when the initial selections are made.
     */
    private void allMethods() {
        setDropDownForGender();
        setBloodGroupSpinner();
    }

    /**
     * Copies every text field into its string field; ProfileUpdateMethod reads these strings, so
     * this must run before it.
     */
    private void getAllDataFromInputFields() {
        userEmailEdtStr = userEmailEdtId.getText().toString();
        userFatherNameEdtStr = userFatherNameEdtId.getText().toString();
        userMotherNameEdtStr = userMotherNameEdtId.getText().toString();
        userContactEdtStr = userContactEdtId.getText().toString();
        spouseEdtForUpdateStr = spouseEdtForUpdateId.getText().toString();
        nameStr = nameStrId.getText().toString();
    }

    /**
     * For names and dob, a value that GlobalVar.isNullOrEmpty reports as missing goes into the
     * hint, leaving the field itself empty; otherwise it becomes the text. Email and mobile are
     * written as text in both branches of their checks.
     */
    private void setBasicInfo() {

        if (cachedEmail.equalsIgnoreCase(email))
            userEmailEdtId.setText(GlobalVar.gNotProvided(email));
        else
            userEmailEdtId.setText(GlobalVar.gNotProvided(email));

        // The mobile text written here equals GlobalVar.gNotProvided(mobile), which is exactly
        // what the mobile watcher compares against, so after loading the check card stays hidden
        // and isPhoneVerified becomes true.
        if (cachedEmail.equalsIgnoreCase(mobile))
            userContactEdtId.setText(GlobalVar.gNotProvided(mobile));
        else
            userContactEdtId.setText(GlobalVar.gNotProvided(mobile));

        if (GlobalVar.isNullOrEmpty(father_name))
            userFatherNameEdtId.setHint(GlobalVar.gNotProvided(father_name));
        else
            userFatherNameEdtId.setText(GlobalVar.gNotProvided(father_name));

        if (GlobalVar.isNullOrEmpty(mother_name))
            userMotherNameEdtId.setHint(GlobalVar.gNotProvided(mother_name));
        else
            userMotherNameEdtId.setText(GlobalVar.gNotProvided(mother_name));

        if (GlobalVar.isNullOrEmpty(spouse_name))
            spouseEdtForUpdateId.setHint(GlobalVar.gNotProvided(spouse_name));
        else
            spouseEdtForUpdateId.setText(GlobalVar.gNotProvided(spouse_name));

        if (GlobalVar.isNullOrEmpty(full_name))
            nameStrId.setHint(GlobalVar.gNotProvided(full_name));
        else
            nameStrId.setText(GlobalVar.gNotProvided(full_name));

        // Showing dob here does not set selectedDate, so the dob sent on update comes only from a
        // date picked in this session.
        if (GlobalVar.isNullOrEmpty(dob))
            dateTextId.setHint(GlobalVar.gNotProvided(dob));
        else dateTextId.setText(GlobalVar.gNotProvided(dob));

    }

    private void allEvents() {

        dateTextId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so the compound drawable is
                // cleared when a single character is typed; a paste or setText of longer text
                // leaves it in place.
                if (count == 1) {
                    dateTextId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        nameStrId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    nameStrId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        spouseEdtForUpdateId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    spouseEdtForUpdateId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        userContactEdtId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any text differing from the loaded mobile shows the check card and clears the
                // verified flag. Typing back the loaded value hides the card and marks it verified
                // again, for example changing "0123" to "01234" clears it and deleting the "4"
                // restores it.
                if (!GlobalVar.gNotProvided(mobile).equals(s.toString())) {
                    userContactEdtId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    checkMobileStatusCv.setVisibility(View.VISIBLE);
                    isPhoneVerified = false;
                } else {
                    checkMobileStatusCv.setVisibility(View.GONE);
                    isPhoneVerified = true;
                }

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        userMotherNameEdtId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    userMotherNameEdtId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        userFatherNameEdtId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    userFatherNameEdtId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        userEmailEdtId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each change, so previousEmail holds the text as it was prior to the
                // edit.
                previousEmail = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same rule as the mobile watcher, applied to the loaded email and
                // isEmailVerified.
                if (!GlobalVar.gNotProvided(email).equals(s.toString())) {
                    userEmailEdtId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    checkEmailCv.setVisibility(View.VISIBLE);
                    isEmailVerified = false;
                } else {
                    checkEmailCv.setVisibility(View.GONE);
                    isEmailVerified = true;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        checkEmailCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmail must be set before the call, because the asynchronous callbacks read it
                // to choose which message view and verified flag to update.
                isEmail = true;
                checkAvailableStatus("email", userEmailEdtId.getText().toString());
            }
        });

        checkMobileStatusCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmail = false;
                checkAvailableStatus("mobile", userContactEdtId.getText().toString());
            }
        });

        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        updateProfileBtnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getAllDataFromInputFields();
                // bloodGroupPosition stays null until setBloodGroupSpinner runs, so updating is
                // blocked until a profile response has been handled.
                if (userEmailEdtStr.isEmpty() || userContactEdtStr.isEmpty() || GlobalVar.isNullOrEmpty(bloodGroupPosition)) {
                    SuccessPopUp("Email & Phone cann't be empty");
                    if (userEmailEdtStr.isEmpty())
                        userEmailEdtId.setError("Email must be filled");
                    if (userContactEdtStr.isEmpty())
                        userContactEdtId.setError("Mobile must be filled");
                    if (GlobalVar.isNullOrEmpty(bloodGroupPosition))
                        userEmailEdtId.setError("Mobile must be filled");
                } else if (userEmailEdtStr.equals(email) && userContactEdtStr.equals(mobile)) {
                    ProfileUpdateMethod();
                } else if (isEmailVerified && isPhoneVerified) {
                    ProfileUpdateMethod();
                } else {
                    Toast.makeText(mContext, "Please verify your email or mobile number", Toast.LENGTH_LONG).show();
                }
            }
        });

        dateTextId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
    }

    /**
     * Asks the server about the given type ("email" or "mobile") and value using the user bearer
     * token, with a blocking progress dialog. A body containing "id" opens the password dialog;
     * any other successful body shows its "msg", or a fallback text, under the field chosen by
     * isEmail.
     */
    private void checkAvailableStatus(String incomingType, String value) {

        final HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", GlobalVar.userBearerToken);
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        apiResponse.postCheckAvailabilityResponse(headers, incomingType, value).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Both message views are hidden first, so at most one of them is shown after
                    // this response.
                    checkEmailMsgTv.setVisibility(View.GONE);
                    checkSmsTv.setVisibility(View.GONE);
                    JsonObject responseObject = response.body();
                    if (responseObject.has("id")) {
                        responseObject.get("id").getAsString();
                        initAccountVerify();
                        Log.e("TAG", "onResponse: ");
                    } else {
                        String msg;
                        if (responseObject.has("msg")) {
                            msg = responseObject.get("msg").getAsString();
                        } else {
                            msg = "Invalid email or mobile number";
                        }

                        if (isEmail) {
                            checkEmailMsgTv.setVisibility(View.VISIBLE);
                            checkEmailMsgTv.setText(msg);
                        } else {
                            checkSmsTv.setVisibility(View.VISIBLE);
                            checkSmsTv.setText(msg);
                        }
                    }
                } else {
                    Log.e("TAG", "onResponse: ");
                }
                // The progress dialog is closed after both successful and unsuccessful responses,
                // and in onFailure as well.
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loading.dismiss();
                Log.e("TAG", "onFailure: ");
            }
        });
    }

    /**
     * Shows the password dialog; tapping its button sends the password and closes the dialog
     * straight away, and the result is then handled asynchronously by initAccountActivate.
     */
    private void initAccountVerify() {
        final Dialog dialog = new Dialog(ProfileEditActivity.this,
                R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.verify_password_layout);

        final CardView verifyBtnCv = dialog.findViewById(R.id.LoginBtnId);
        final EditText pwdEdt = dialog.findViewById(R.id.loginPwdEdtTxt);

        verifyBtnCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwdStr = pwdEdt.getText().toString();
                initAccountActivate(pwdStr);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends the password with the user bearer token and shows no progress dialog. A status of "1"
     * sets the verified flag chosen by isEmail; the server's msg is shown either way under the
     * same field.
     */
    private void initAccountActivate(String password) {

        final HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", GlobalVar.userBearerToken);

        apiResponse.postAccountActivateResponse(headers, password).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                checkEmailMsgTv.setVisibility(View.GONE);
                checkSmsTv.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    JsonObject responseObject = response.body();
                    String msg = responseObject.get("msg").getAsString();
                    String status = responseObject.get("status").getAsString();

                    // Only a status of exactly "1", ignoring case, counts as verified; any other
                    // status leaves the flag false, so the update button keeps asking for
                    // verification.
                    if (status.equalsIgnoreCase("1")) {
                        if (isEmail) {
                            isEmailVerified = true;
                        } else {
                            isPhoneVerified = true;
                        }
                    }

                    if (isEmail) {
                        checkEmailMsgTv.setVisibility(View.VISIBLE);
                        checkEmailMsgTv.setText(msg);
                    } else {
                        checkSmsTv.setVisibility(View.VISIBLE);
                        checkSmsTv.setText(msg);
                    }

                    Log.e("TAG", "onResponse: ");
                } else {
                    Log.e("TAG", "onResponse: ");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("TAG", "onFailure: ");
            }
        });
    }

    /**
     * Binds the views and hides both check cards and both message views, so they appear only when
     * a watcher or a server response reveals them.
     */
    private void initializeIds() {
        backIconIv = findViewById(R.id.backIcon_ivId);
        updateProfileBtnId = findViewById(R.id.updateProfileBtnId);
        checkEmailMsgTv = findViewById(R.id.checkMsg_tvId);
        checkEmailMsgTv.setVisibility(View.GONE);
        checkEmailCv = findViewById(R.id.checkStatus_cvId);
        checkEmailCv.setVisibility(View.GONE);
        userContactEdtId = findViewById(R.id.userContactEdtId);
        checkMobileStatusCv = findViewById(R.id.checkMobileStatus_cvId);
        checkMobileStatusCv.setVisibility(View.GONE);
        checkSmsTv = findViewById(R.id.checkSms_tvId);
        checkSmsTv.setVisibility(View.GONE);
        userEmailEdtId = findViewById(R.id.userEmailEdtId);
        userFatherNameEdtId = findViewById(R.id.userFatherNameEdtId);
        userMotherNameEdtId = findViewById(R.id.userMotherNameEdtId);
        spouseEdtForUpdateId = findViewById(R.id.spouseEdtForUpdateId);
        nameStrId = findViewById(R.id.nameStrId);
        dateTextId = findViewById(R.id.dateTextId);
    }

    /**
     * Replays the cached email and password against the login endpoint with the welcome token,
     * only to fetch the current profile. Email and mobile are read from the outer user_info object
     * and the other values from the user_info object nested inside it.
     */
    public void LoginMethod() {

        final ProgressDialog loading = new ProgressDialog(ProfileEditActivity.this);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        JSONObject logingObj = new JSONObject();
        try {
            logingObj.put("login_id", cachedEmail);
            logingObj.put("password", cachedPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, loginUrl, logingObj,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        //Handle success response
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            // getJSONObject throws when a key is missing; the catch below then
                            // skips both setBasicInfo and allMethods, leaving the form and
                            // spinners empty, but the progress dialog is still closed.
                            JSONObject userInfoObject = jsonObject.getJSONObject("user_info");
                            JSONObject userObject = userInfoObject.getJSONObject("user_info");

                            // optString returns an empty string for a missing key, so these fields
                            // become "" rather than null.
                            email = userInfoObject.optString("email");
                            mobile = userInfoObject.optString("mobile");
                            full_name = userObject.optString("full_name");
                            blood_group = userObject.optString("blood_group");
                            genderId = userObject.optString("gender_id");
                            dob = userObject.optString("dob");
                            father_name = userObject.optString("father_name");
                            mother_name = userObject.optString("mother_name");
                            spouse_name = userObject.optString("spouse_name");

                            setBasicInfo();
                            allMethods();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        loading.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    //Handle Error
                    @Override
                    public void onErrorResponse(VolleyError jsonObjectRequest) {
                        loading.dismiss();
                        VolleyLog.d("Error", "Error: " + jsonObjectRequest.getMessage());
                    }
                }
        ) {

            @Override
            public Map getHeaders() throws AuthFailureError {
                Map headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.welcomeToken);
                return headers;
            }
        };


        // A new queue is made for each call; once the request finishes, the listener clears that
        // queue's cache.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsObjRequest);
        // The listener is added after the request is queued; this still works because the request
        // completes asynchronously.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.getCache().clear();
            }
        });
    }

    /**
     * Fetches the profile for a social login by posting login_id, full_name, photo and a nested
     * social_id_info object holding id and type, using the welcome token. Each response field is
     * read in its own try, so a missing or null key leaves only that field unchanged and the rest
     * are still read.
     */
    private void login(final String f_name, final String email_loginId, final String photoUrl, final String f_id, String type) {
        final ProgressDialog loading = new ProgressDialog(ProfileEditActivity.this);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        final HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", GlobalVar.welcomeToken);

        // The joined checks stop the call only when all four inputs are reported missing; if any
        // one is present the request is sent.
        if (GlobalVar.isNullOrEmpty(f_name) && GlobalVar.isNullOrEmpty(email_loginId)
                && GlobalVar.isNullOrEmpty(photoUrl) && GlobalVar.isNullOrEmpty(f_id)) {
            Toast.makeText(mContext, "Try again later.", Toast.LENGTH_SHORT).show();
            loading.dismiss();
        } else {

            try {
                JSONObject regJsonObj = new JSONObject();
                regJsonObj.put("login_id", email_loginId);
                regJsonObj.put("full_name", f_name);
                regJsonObj.put("photo", photoUrl);

                JSONObject socialObj = new JSONObject();
                socialObj.put("id", f_id);
                socialObj.put("type", type);
                regJsonObj.put("social_id_info", socialObj);

                // The JSON is sent as a raw request body with a UTF-8 JSON media type, rather than
                // as a form.
                RequestBody regRequestBodySign = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), regJsonObj.toString());

                apiResponse.postFbResponse(headers, regRequestBodySign)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (response.isSuccessful()) {
                                    JsonObject responseObj = response.body();
                                    // An empty body skips filling the form, but the progress
                                    // dialog is still closed below.
                                    if (responseObj != null) {
                                        JsonObject userInfoObject = responseObj.getAsJsonObject("user_info");
                                        try {
                                            email = userInfoObject.get("email").getAsString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mobile = userInfoObject.get("mobile").getAsString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // If either user_info object is absent, the get calls
                                        // inside the following tries throw and are caught, and
                                        // setBasicInfo still runs with whatever values were
                                        // already set.
                                        JsonObject userObject = userInfoObject.getAsJsonObject("user_info");
                                        try {
                                            full_name = userObject.get("full_name").getAsString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            blood_group = userObject.get("blood_group").getAsString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            genderId = userObject.get("gender_id").getAsString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            dob = userObject.get("dob").getAsString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            father_name = userObject.get("father_name").getAsString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            mother_name = userObject.get("mother_name").getAsString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            spouse_name = userObject.get("spouse_name").getAsString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        setBasicInfo();
                                        allMethods();
                                    }
                                    Log.e("TAG", "onResponse: ");
                                } else {
                                    Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                                    Log.e("TAG", "onResponse: ");
                                }
                                loading.dismiss();
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                loading.dismiss();
                                Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                                Log.e("TAG", "onFailure: ");
                            }
                        });
                Log.e("TAG", "onCreate: " + regJsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Posts the snapshot taken by getAllDataFromInputFields to the update endpoint with the user
     * bearer token. On success it updates the cached login id and name and shows the success
     * popup; on an error response it shows a toast with the HTTP status.
     */
    public void ProfileUpdateMethod() {

        String url = GlobalVar.API_BASE_URL + "api/users/update-profile";
        final ProgressDialog loading = new ProgressDialog(ProfileEditActivity.this);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        JSONObject user_infoJsonObj = new JSONObject();
        try {
            user_infoJsonObj.put("father_name", userFatherNameEdtStr);
            user_infoJsonObj.put("mother_name", userMotherNameEdtStr);
            user_infoJsonObj.put("spouse_name", spouseEdtForUpdateStr);
        } catch (Exception e) {
            Log.d("", "PostFormMethod: ");
        }
        // user_info is added as a string, not as an object, so the server receives something like
        // {"user_info":"{\"father_name\":\"A\",...}"}.
        user_infoObj = user_infoJsonObj.toString();

        JSONObject regJsonObj = new JSONObject();
        try {
            regJsonObj.put("email", userEmailEdtStr);
            regJsonObj.put("mobile", userContactEdtStr);
            regJsonObj.put("gender_id", genderId);
            // JSONObject.put with a null value removes the key, so if no date was picked the dob
            // key is left out of the request.
            regJsonObj.put("dob", selectedDate);
            regJsonObj.put("full_name", nameStr);
            regJsonObj.put("user_info", user_infoObj);
            // The spinner index is sent as the blood group, for example "2" when the third entry
            // is selected.
            regJsonObj.put("blood_group", bloodGroupPosition);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, regJsonObj,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String s = String.valueOf(response);
                            editor = pref.edit();
                            // When the cached login id equals the loaded mobile, the user signed
                            // in by mobile, so the new mobile is cached; otherwise the new email
                            // is. For example, a cached "0123" with mobile "0123" stores the
                            // edited contact field.
                            editor.putString("cached_email", cachedEmail.equals(mobile) ? userContactEdtStr : userEmailEdtStr);
                            editor.putString("cached_f_name", nameStr);
                            // commit writes synchronously, so the new login id and name are stored
                            // before the popup is shown.
                            editor.commit();
                            SuccessPopUp("Profile Successfully updated");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loading.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.toString();
                        loading.dismiss();

                        try {
                            // networkResponse is null when no HTTP response arrived; the catch
                            // then leaves responseCode unchanged, and the toast below shows that
                            // older value.
                            responseCode = error.networkResponse.statusCode;
                        } catch (Exception e) {
                            Log.d("", "onErrorResponse: ");
                        }

                        Toast.makeText(mContext, responseCode + " Error while registration", Toast.LENGTH_SHORT).show();

                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                String jsonError = new String(error.networkResponse.data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        )

        {

            @Override
            public Map getHeaders() throws AuthFailureError {
                Map headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.userBearerToken);
                return headers;
            }

        };

        // A fresh queue is created per update; unlike LoginMethod, no finished listener is
        // attached to it here.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsObjRequest);

    }

    /**
     * Opens a date picker set to today; on confirm it builds selectedDate as year-month-day and
     * shows it in the date field.
     */
    private void openDatePicker() {

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, so one is added; single digits are then
                // zero-padded, turning month index 4 and day 7 into "05" and "07".
                int realMonth = month + 1;
                String realDay = String.valueOf(dayOfMonth).length() == 1 ?
                        "0" + dayOfMonth : String.valueOf(dayOfMonth);
                String realMonthStr = String.valueOf(realMonth).length() == 1 ?
                        "0" + realMonth : String.valueOf(realMonth);
                selectedDate = year + "-" + realMonthStr + "-" + realDay;
                dateTextId.setText(selectedDate);
            }
        };

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);  //Jan = 0, Dec = 11, so june = 5
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                year, month, day);
        datePickerDialog.show();

        // getButton returns the dialog's buttons only after show has created them, so the colors
        // are set after the dialog is shown.
        Button nbutton = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        Button pbutton = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Needs mContext, so it must run after onCreate sets it; every value falls back to "DEFAULT",
     * which the login branch in onCreate depends on.
     */
    private void getPreference() {
        pref = mContext.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
        cachedEmail = pref.getString("cached_email", "DEFAULT");
        cachedPwd = pref.getString("cached_pass", "DEFAULT");
        cachedName = pref.getString("cached_f_name", "DEFAULT");
        loginType = pref.getString("cached_login_type", "DEFAULT");
        profileId = pref.getString("cached_profile_id", "DEFAULT");
        profilePhoto = pref.getString("cached_profile_photo", "DEFAULT");
    }

    /**
     * Spinner positions are zero-based while genderId is 1-based, so a genderId of "2" selects
     * position 1, and picking position 1 writes "2" back. Integer.parseInt throws if the server
     * sends a non-numeric id.
     */
    private void setDropDownForGender() {
        Spinner genderSpinner = findViewById(R.id.userGenderEdtId);
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, GlobalVar.gGenderList);
        genderAdapter.setDropDownViewResource(R.layout.spinner_item);
        genderSpinner.setAdapter(genderAdapter);
        if (!GlobalVar.isNullOrEmpty(genderId)) genderSpinner.setSelection(Integer.parseInt(genderId) - 1);

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                genderId = String.valueOf(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The server's blood_group is used directly as the spinner index, so it must be a numeric
     * position within GlobalVar.gBloodGroupList; for example "3" selects the fourth entry, and a
     * missing value selects the first.
     */
    private void setBloodGroupSpinner() {

        if (GlobalVar.isNullOrEmpty(blood_group)) {
            bloodGroupPosition = "0";
        } else {
            bloodGroupPosition = blood_group;
        }

        Spinner bloodGroupSpinner = findViewById(R.id.bloodGroup_spId);
        ArrayAdapter<String> bloodAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, GlobalVar.gBloodGroupList);
        bloodAdapter.setDropDownViewResource(R.layout.spinner_item);
        bloodGroupSpinner.setAdapter(bloodAdapter);

        bloodGroupSpinner.setSelection(Integer.parseInt(bloodGroupPosition));

        bloodGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bloodGroup = GlobalVar.gBloodGroupList.get(position);
                // Updated on each selection; this string, not the label in bloodGroup, is what
                // ProfileUpdateMethod sends.
                bloodGroupPosition = String.valueOf(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows a message dialog that cannot be dismissed by touching outside. Tapping its button
     * closes the dialog, shows a refresh hint and finishes the activity; this happens after the
     * success message and also after the empty-field message from the update button.
     */
    private void SuccessPopUp(String msg) {
        final Dialog dialog;
        dialog = new Dialog(ProfileEditActivity.this, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.success_msg);
        CardView cardView = dialog.findViewById(R.id.LoginBtnId);
        TextView mMsgTv = dialog.findViewById(R.id.msgId);
        mMsgTv.setText(msg);
        cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Toast.makeText(mContext, "Please pull to refresh your updated info", Toast.LENGTH_LONG).show();
                finish();
            }
        });


        dialog.show();

    }
}
