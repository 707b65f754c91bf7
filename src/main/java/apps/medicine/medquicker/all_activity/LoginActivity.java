/*
 * Runs the sign-in screen. It fetches an app-level client-credentials token, then lets the user
 * log in with a login id and password, register, recover a password, activate an account with a
 * six-digit code, or sign in through Facebook or Google. onCreate starts the token request, binds
 * the views and wires every listener through allOnClicks. Password login, registration and
 * activation go out as Volley JSON posts, while social login, password recovery and code resending
 * go through the Retrofit ApiResponse interface using headersHashMap. A successful login caches
 * the user in the login_cache preferences, stores a bearer token in GlobalVar and opens
 * DeliveryActivity or IntroActivity according to the returned user type.
 */
package apps.medicine.medquicker.all_activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.admin_ui.all_activity.DeliveryActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View references and flow state are kept as fields so that listeners and network callbacks,
 * created in allOnClicks and verificationPopUp, can read and change them after onCreate has
 * returned.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * The two cards act as the visible social buttons: the Facebook card forwards its click to
     * mLoginButton, and the Google card launches the Google sign-in intent.
     */
    private CardView fb_alter_login, gm_alter_login;
    private LoginButton mLoginButton;
    private Context mContext;
    private TextView forgotPassTv, clickToVerifyLabelId, clickToVerifyLabelId2;
    /**
     * usernameEdtId and pwdEdtId belong to the login tab; regiMobileEdtBoxId, regiPwdEt and
     * confirmPwdEt belong to the registration tab.
     */
    private EditText usernameEdtId, pwdEdtId, regiMobileEdtBoxId, regiPwdEt, confirmPwdEt;
    private String regiUrl;
    private CardView loginBtn;
    private Animation btnAnim;
    /**
     * userNameStr and pwsStr are filled by getInfoFromEdtBox just before LoginMethod reads them.
     * userStr, regPwdStr and confirmPwdStr are filled by the login button in registration mode.
     * veriCode collects the pin digits and is reset to empty each time verificationPopUp opens.
     */
    private String aaa = "", aaa2 = "", userStr, userNameStr, pwsStr,
            regPwdStr, confirmPwdStr, userIDForverify, veriCode = "";
    private ImageView passwordToggleIv, confirmPwdToggleIv, regPwdToggleIv;
    /**
     * Each flag records whether its password field currently shows plain text; the toggle
     * listeners always flip the flag, the icon and the input type together.
     */
    private boolean isShowingPassword = false, isRegPwdShowing = false, isConfirmPwdShowing = false;
    private Handler mHandler = new Handler();
    /**
     * Duration in milliseconds of the bounce played when the main button is pressed.
     */
    private int jumpDuration = 800;
    private TextView medLoginTab, medRegiTab;
    private LinearLayout loginTabLayout, regiTabLayout, verifyHideAndSeekLayOutId;
    /**
     * True while the login tab is visible. The shared main button reads it to choose between
     * logging in and registering; it is set by the two tab listeners and after a successful
     * registration.
     */
    private boolean loginTabIsOn = true;
    /**
     * Both URLs are built once, when the activity instance is created, so GlobalVar.API_BASE_URL
     * must already hold its value by then.
     */
    private String loginUrl = GlobalVar.API_BASE_URL + "api/auth/login";
    private String tokenUrl = GlobalVar.API_BASE_URL + "oauth/token";
    /**
     * Header map passed to every Retrofit call. GetTokenMethod's callback replaces its
     * Authorization value, so calls made after the token arrives carry the new token.
     */
    private HashMap<String, String> headersHashMap;
    private ApiResponse apiResponse;
    private ProgressDialog mProgressDialog;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private CallbackManager callbackManager;
    /**
     * Request code for the Google sign-in intent; onActivityResult compares incoming results
     * against it.
     */
    private int RC_SIGN_IN = 0;
    private Button regiBtnId;
    String zUserId;

    /**
     * The order matters: the layout must be set before initializeIds can find views, and
     * mLoginButton, the card views and the text fields must be bound before the Facebook callback,
     * startAnima and allOnClicks use them. GetTokenMethod is asynchronous; Volley delivers its
     * response on the main thread after onCreate returns, so headersHashMap, created a few lines
     * later, already exists when the callback writes into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);


        //Get APPLICATION CONTEXT
        mContext = getApplicationContext();
        getSupportActionBar().hide();
        getWindow().setStatusBarColor(getColor(R.color.picton_blue));


        //get welcome Token
        GetTokenMethod();
        initializeIds();

        //Retrofit
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        headersHashMap = new HashMap<>();
        // The map is seeded with whatever GlobalVar.welcomeToken holds at this moment; the token
        // callback overwrites this entry when the fresh token arrives.
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        // The callback manager must exist before registerCallback, and it receives the Facebook
        // results forwarded from onActivityResult.
        callbackManager = CallbackManager.Factory.create();

        // Setting a authorization scope
        mLoginButton.setReadPermissions(Arrays.asList("email", "public_profile"));

        // callback registering
        mLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Toast.makeText(mContext, "login", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, "cancel", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();

            }
        });


        // OR-ing the underline flag into the current flags keeps the existing paint flags; the tab
        // listeners later copy these flags to underline a tab.
        forgotPassTv.setPaintFlags(forgotPassTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //Animation on login button
        startAnima();

        allOnClicks();

    }

    /**
     * Every result goes to callbackManager first so the Facebook SDK can handle its own request
     * codes. Only a result whose code equals RC_SIGN_IN (0) is treated as a Google sign-in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);

        }
    }

    /**
     * getResult(ApiException.class) throws when sign-in failed or was cancelled, so getAllInfo
     * runs only on success; on failure, only the status code is logged. getAllInfo reads the
     * account again through getLastSignedInAccount rather than using the returned value.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);


            getAllInfo();

        } catch (ApiException e) {
            Log.w("", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Every field defaults to an empty string. When no account is found they all stay empty,
     * except that String.valueOf on the null photo Uri yields the text "null". The "gmail" type
     * makes socialLoginInfo show only the given name and makes login label the provider as Google.
     */
    private void getAllInfo() {
        Uri mimage = null;
        String mPersonId = "";
        String personName = "";
        String mFirstNameStr = "";
        String mLastNameStr = "";
        String mEmail = "";

        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        if (acct != null) {
            personName = acct.getDisplayName();
            mEmail = acct.getEmail();
            mFirstNameStr = acct.getGivenName();
            mLastNameStr = acct.getFamilyName();
            mPersonId = acct.getId();
            mimage = acct.getPhotoUrl();
        }

        socialLoginInfo(mFirstNameStr, mLastNameStr, mEmail, mPersonId, String.valueOf(mimage), "gmail");
    }

    /**
     * Shows a titleless dialog with the user's name and photo for three seconds, then dismisses it
     * and calls login. Type "fb" (matched case-insensitively) shows "first last"; any other type
     * shows the first name only. The type is mapped to "Facebook" or "Google" for the server's
     * social_id_info.
     */
    private void socialLoginInfo(String mFirstNameStr, String mLastNameStr, String mEmail, String mPersonId, String image_url, String type) {
        final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popupwindow_facebook_login);
        TextView nameTv = dialog.findViewById(R.id.tv12);
        ImageView imageViewPp = dialog.findViewById(R.id.fb_ppid);

        if (type.equalsIgnoreCase("fb")) {
            nameTv.setText(mFirstNameStr + " " + mLastNameStr);
        } else {
            nameTv.setText(mFirstNameStr);

        }

        try {
            // Picasso loads the image asynchronously into the view. Only exceptions thrown while
            // starting the load land in this catch; they are logged and the dialog still shows,
            // without a photo.
            Picasso.get().load(image_url).into(imageViewPp);
        } catch (Exception ex) {
            Log.d("", "socialLoginInfo: " );
        }

        // The Handler is created on the main thread, so the runnable runs there 3000 ms later. It
        // captures the method parameters, which are effectively final.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
                if (type.equalsIgnoreCase("fb")) {
                    login(mFirstNameStr, mLastNameStr, mEmail, image_url, mPersonId, "Facebook");
                } else {
                    login(mFirstNameStr, mLastNameStr, mEmail, image_url, mPersonId, "Google");
                }
            }
        }, 3000L); //3000 L = 3 detik

        // The dialog is shown right after the delayed dismissal is scheduled, so it stays visible
        // for roughly the full three seconds.
        dialog.show();

    }

    /**
     * Reacts to changes in the current Facebook access token. A null token means the user logged
     * out and only triggers a toast; a new token starts the Graph profile fetch, which leads to
     * the popup and then to login.
     */
    AccessTokenTracker tokenTracker = new AccessTokenTracker() {
        @Override
        protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            if (currentAccessToken == null) {
                Toast.makeText(mContext, "User is logged out", Toast.LENGTH_SHORT).show();
            } else {
                loadUserProfile(currentAccessToken);
            }
        }
    };


    /**
     * Issues a Graph "me" request for the fields set below. If any field is absent, for example
     * email when it was not granted, getString throws; the exception is caught and logged, and
     * neither the popup nor the login happens. The photo URL is built from the returned id.
     */
    private void loadUserProfile(AccessToken newAccessToken) {

        GraphRequest request = GraphRequest.newMeRequest(newAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                try {
                    //getEmail
                    String email = object.getString("email");

                    //getFirtname
                    String mFirstNameStr = object.getString("first_name");
                    String mLastNameStr = object.getString("last_name");

                    //getIdForPhoto
                    String mPersonId = object.getString("id");
                    String image_url = "https://graph.facebook.com/" + mPersonId + "/picture?type=large";
                    socialLoginInfo(mFirstNameStr, mLastNameStr, email, mPersonId, image_url, "fb");


                } catch (Exception ex) {
                    Log.d("", "onCompleted: " );
                }

            }
        });

        // The fields parameter limits the Graph response to these four keys, which must match the
        // keys read in onCompleted.
        Bundle parameter = new Bundle();
        parameter.putString("fields", "first_name,last_name,email,id");
        request.setParameters(parameter);
        request.executeAsync();

    }


    /**
     * Sends a social profile to the server through postFbResponse. The guard rejects the call only
     * when all five values are null or empty; if any one is present, the request goes ahead.
     */
    private void login(String mFirstNameStr, String mLastNameStr, String mEmail, String image_url,
                       String mPersonId, String type) {

        if (GlobalVar.isNullOrEmpty(mFirstNameStr) && GlobalVar.isNullOrEmpty(mLastNameStr) && GlobalVar.isNullOrEmpty(mEmail)
                && GlobalVar.isNullOrEmpty(image_url) && GlobalVar.isNullOrEmpty(mPersonId)) {
            Toast.makeText(mContext, "Try again later.", Toast.LENGTH_SHORT).show();
        } else {
            // String concatenation turns first "Ann" and last "Lee" into "Ann Lee"; a null part
            // appears as the text "null".
            final String fullName = mFirstNameStr + " " + mLastNameStr;

            try {
                // Body shape: {"login_id": email, "full_name": fullName, "photo": url,
                // "social_id_info": {"id": personId, "type": "Facebook" or "Google"}}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("login_id", mEmail);
                jsonObject.put("full_name", fullName);
                jsonObject.put("photo", image_url);

                JSONObject socialIdInfo = new JSONObject();
                socialIdInfo.put("id", mPersonId);
                socialIdInfo.put("type", type);

                jsonObject.put("social_id_info", socialIdInfo);


                // The media type carries charset utf-8, which OkHttp uses to encode the JSON
                // string.
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                // The Authorization header comes from headersHashMap, so this call uses the
                // welcome token current at the moment of calling.
                Call<JsonObject> response = apiResponse.postFbResponse(headersHashMap, body);
                response.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {
                            JsonObject jsonObject = response.body();
                            if (jsonObject != null) {


                                // Expects a body of the form {"user_info": {"user_type": ...,
                                // "token": ...}}.
                                JsonObject user_info = jsonObject.getAsJsonObject("user_info");

                                String user_type = user_info.get("user_type").getAsString();
                                String token = user_info.get("token").getAsString();
                                // The raw token is prefixed with "Bearer " and kept in GlobalVar
                                // for later authenticated requests.
                                GlobalVar.userBearerToken = "Bearer " + token;


                                // Social logins cache an empty password and also record the photo
                                // link, the social id and the provider name.
                                setLoginToSharedPreferance(mEmail, fullName, "", user_type, image_url, mPersonId, type);
                                // User type "2" opens DeliveryActivity and "3" opens
                                // IntroActivity, each finishing this screen; any other value keeps
                                // the user here. The success toast shows in every case where the
                                // body is non-null.
                                if (user_type.equalsIgnoreCase("2")) {
                                    Intent intent = new Intent(mContext, DeliveryActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (user_type.equalsIgnoreCase("3")) {
                                    Intent intent = new Intent(mContext, IntroActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                Toast.makeText(mContext, "Login Successful", Toast.LENGTH_SHORT).show();
                            }
                            Log.e("TAG", "onResponse: ");
                        } else {
                            // A non-success HTTP status and a transport failure (in onFailure)
                            // both show the same message, and the user can retry.
                            Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                            Log.e("TAG", "onResponse: ");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "onFailure: ");
                    }
                });


                // This line runs right after enqueue, before any response, and logs the request
                // body.
                Log.e("TAG", "onCreate: " + jsonObject.toString());


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires every listener on the screen; it must run after initializeIds, because each view it
     * touches is bound there.
     */
    private void allOnClicks() {
        fb_alter_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the card is forwarded to the Facebook LoginButton, which starts the
                // SDK flow; the outcome returns through callbackManager.
                mLoginButton.performClick();

            }
        });

        gm_alter_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts Google sign-in with the default options; the result comes back to
                // onActivityResult under RC_SIGN_IN.
                startActivityForResult(GoogleSignIn.getClient(LoginActivity.this, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent(), RC_SIGN_IN);
            }
        });

        clickToVerifyLabelId2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id makes the popup ask for login id and password, so it can look up the
                // account; the prompt row is then hidden.
                verificationPopUp("");
                verifyHideAndSeekLayOutId.setVisibility(View.GONE);
            }
        });

        // "If your account is not verified, " is 33 characters, so "Click here" occupies indices
        // 33 to 42; the span below uses start 33 and exclusive end 43.
        SpannableString ss = new SpannableString("If your account is not verified, Click here to verify your account");
        ClickableSpan clickableSpan = new ClickableSpan() {


            @Override
            public void onClick(View widget) {

                TextView tv = (TextView) widget;
                if (tv.getText() instanceof Spanned) {
                    Spanned s = (Spanned) tv.getText();
                    int start = s.getSpanStart(this);
                    int end = s.getSpanEnd(this);

                    // Opens the verification popup with an empty id, the same as the second prompt
                    // label.
                    verificationPopUp("");
                }


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Forces an underline on the link text on top of the default link styling.
                ds.setUnderlineText(true);//set underline
            }
        };
        ss.setSpan(clickableSpan, 33, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickToVerifyLabelId.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would not receive taps. The transparent
        // highlight hides the press color on the link.
        clickToVerifyLabelId.setMovementMethod(LinkMovementMethod.getInstance());
        clickToVerifyLabelId.setHighlightColor(Color.TRANSPARENT);


        forgotPassTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupForgetPassword();
            }
        });

        regPwdToggleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle swaps between the masked and visible password input types. The
                // showing flag flips first, so the next tap reverses the change.
                if (isRegPwdShowing) {
                    isRegPwdShowing = false;
                    regPwdToggleIv.setImageResource(R.drawable.ic_password_invisible);
                    regiPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isRegPwdShowing = true;
                    regPwdToggleIv.setImageResource(R.drawable.ic_show_password);
                    regiPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        confirmPwdToggleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConfirmPwdShowing) {
                    isConfirmPwdShowing = false;
                    confirmPwdToggleIv.setImageResource(R.drawable.ic_password_invisible);
                    confirmPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isConfirmPwdShowing = true;
                    confirmPwdToggleIv.setImageResource(R.drawable.ic_show_password);
                    confirmPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        passwordToggleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowingPassword) {
                    isShowingPassword = false;

                    passwordToggleIv.setImageResource(R.drawable.ic_password_invisible);
                    pwdEdtId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isShowingPassword = true;

                    passwordToggleIv.setImageResource(R.drawable.ic_show_password);
                    pwdEdtId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button is moved 50 pixels up and falls back to 0 with a bounce over
                // jumpDuration ms. It plays on every press, whether or not validation passes.
                ObjectAnimator jumpAnimator = ObjectAnimator.ofFloat(loginBtn, "translationY", -50, 0);
                jumpAnimator.setDuration(jumpDuration);
                jumpAnimator.setInterpolator(new BounceInterpolator());
                jumpAnimator.setRepeatCount(0);
                jumpAnimator.start();
                // On the login tab, getInfoFromEdtBox validates the fields and then calls
                // LoginMethod; on the registration tab, validation happens inline below.
                if (loginTabIsOn) {
                    getInfoFromEdtBox();
                } else {

                    userStr = regiMobileEdtBoxId.getText().toString();
                    regPwdStr = regiPwdEt.getText().toString();
                    confirmPwdStr = confirmPwdEt.getText().toString();

                    // Checks run in this order: all three empty, then empty login id, then
                    // password shorter than 8 (an empty password fails here with length 0), then
                    // passwords equal, which registers; anything else is a mismatch. Example:
                    // "abc12345" and "abc12354" are both 8 long but differ, so the confirm field
                    // gets the mismatch error.
                    if (regPwdStr.equalsIgnoreCase("") && confirmPwdStr.equalsIgnoreCase("") && userStr.equalsIgnoreCase("")) {
                        regiPwdEt.setError("This field is required");
                        confirmPwdEt.setError("This field is required");
                        regiMobileEdtBoxId.setError("This field is required");
                        regiMobileEdtBoxId.requestFocus();
                    } else if (userStr.equalsIgnoreCase("")) {
                        regiMobileEdtBoxId.setError("This field is required");
                        regiMobileEdtBoxId.requestFocus();
                    } else if (regPwdStr.length() < 8) {
                        regiPwdEt.setError("Password must be at least 8 characters length");
                        regiPwdEt.requestFocus();
                    } else if (regPwdStr.equals(confirmPwdStr)) {
                        regiUrl = GlobalVar.API_BASE_URL + "api/auth/register";
                        RegiMethod(userStr, regPwdStr, regiUrl);
                    } else {
                        confirmPwdEt.setError("password mismatch");
                        confirmPwdEt.requestFocus();

                    }
                }

            }
        });

        // Switches to the login tab. The tab is underlined using forgotPassTv's flags, which carry
        // the underline set in onCreate; the underline is cleared on the register tab; both tabs
        // are recolored, the login layout slides in, the layouts are swapped and loginTabIsOn is
        // set.
        medLoginTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medLoginTab.setPaintFlags(forgotPassTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                medRegiTab.setPaintFlags(medLoginTab.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                medLoginTab.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                medRegiTab.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGray));

                // If the animation fails to load, the error is only logged; the visibility switch
                // below still happens.
                try {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.left_to_center_slow);
                    loginTabLayout.startAnimation(animation);
                } catch (Exception ex) {
                    Log.d("", ex.getMessage());
                }

                loginTabLayout.setVisibility(View.VISIBLE);
                regiTabLayout.setVisibility(View.GONE);
                loginTabIsOn = true;


            }
        });

        // Mirror of the login tab listener: the register tab gets the underline and accent color,
        // its layout slides in from the right, and loginTabIsOn becomes false.
        medRegiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medRegiTab.setPaintFlags(forgotPassTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                medLoginTab.setPaintFlags(medLoginTab.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                medLoginTab.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGray));
                medRegiTab.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));

                try {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.right_to_center_slow);
                    regiTabLayout.startAnimation(animation);
                } catch (Exception ex) {
                    Log.d("", ex.getMessage());
                }

                loginTabLayout.setVisibility(View.GONE);
                regiTabLayout.setVisibility(View.VISIBLE);
                loginTabIsOn = false;
            }
        });

    }

    /**
     * Opens a dialog with one field that accepts an email or a mobile number and sends it through
     * postForgetPasswordResponse. Only a successful HTTP response closes the dialog and shows a
     * message; a non-success status or a failure is only logged, and the dialog stays open.
     */
    private void popupForgetPassword() {
        final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_forget_password);
        final EditText forgetPasswordEt = dialog.findViewById(R.id.forgetPassword_etId);
        Button forgetPassword_btnId = dialog.findViewById(R.id.forgetPassword_btnId);


        forgetPassword_btnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String forgetPassword = forgetPasswordEt.getText().toString();
                // An empty input never reaches the server; the field is flagged and focused
                // instead.
                if (forgetPassword.equalsIgnoreCase("")) {
                    forgetPasswordEt.setError("This field is required");
                    forgetPasswordEt.requestFocus();
                } else {
                    Call<JsonObject> response = apiResponse.postForgetPasswordResponse(headersHashMap, forgetPassword);
                    response.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            if (response.isSuccessful()) {
                                JsonObject jsonObject = response.body();


                                //get the message from server
                                String msg = "";
                                try {
                                    // If the body is null or has no "msg", the exception is caught
                                    // and msg stays empty.
                                    msg = jsonObject.get("msg").getAsString();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                if (msg.equalsIgnoreCase("Invalid email or mobile number")) {

                                } else {
                                    if (forgetPassword.contains("@")) {
                                        msg = "Your request has been sent successfully. Check your email and try login again. Thank You.";
                                    } else {
                                        msg = "Your request has been sent successfully. Check your message and try login again. Thank You.";
                                    }
                                }

                                dialog.dismiss();
                                SuccessPopUp(msg);


                                Log.e("TAG", "onResponse: ");
                            } else {
                                Log.e("TAG", "onResponse: ");
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Log.e("TAG", "onResponse: ");
                        }
                    });
                }

            }
        });


        dialog.show();
    }

    /**
     * Shows msg in a dialog that closes on its OK card or on a touch outside.
     */
    private void SuccessPopUp(String msg) {
        final Dialog dialog = new Dialog(LoginActivity.this, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.success_msg);
        CardView OKBtn = dialog.findViewById(R.id.LoginBtnId);
        TextView messageTv = dialog.findViewById(R.id.msgId);

        messageTv.setText(msg);
        OKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * One Animation instance is shared by the button and both login fields. setAnimation schedules
     * it to start when each view is next drawn.
     */
    private void startAnima() {

        btnAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);
        loginBtn.setAnimation(btnAnim);
        usernameEdtId.setAnimation(btnAnim);
        pwdEdtId.setAnimation(btnAnim);

    }

    /**
     * Posts login_id and password, taken from userNameStr and pwsStr, to loginUrl with the welcome
     * token, behind a progress dialog that cannot be dismissed by touching outside. Status "0"
     * means wrong credentials, "2" means the account is not verified, and any other value is
     * treated as success.
     */
    public void LoginMethod() {

        //show loading
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("login_id", userNameStr);
            jsonBody.put("password", pwsStr);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, loginUrl,
                jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            JSONObject jsonObject;

                            // Status is compared as text, so a numeric 0 in the JSON also matches
                            // after getString converts it.
                            if (status.equalsIgnoreCase("0")) {
                                usernameEdtId.setError("Invalid User");
                                pwdEdtId.setError("Invalid email id or password");
                                pwdEdtId.requestFocus();
                                loading.dismiss();
                            } else if (status.equalsIgnoreCase("2")) {

                                // For an unverified account, the verify prompt row is shown and
                                // the user id is kept in userIDForverify.
                                usernameEdtId.setError("User not verified");
                                usernameEdtId.requestFocus();
                                verifyHideAndSeekLayOutId.setVisibility(View.VISIBLE);


                                jsonObject = new JSONObject(String.valueOf(response));
                                JSONObject user_info = jsonObject.getJSONObject("user_info");

                                userIDForverify = user_info.getString("id");

                                loading.dismiss();


                            } else {
                                // Success expects {"user_info": {"user_type", "email", "token",
                                // "user_info": {"full_name", "pass_code"}}}. Any missing key
                                // throws JSONException; the catch closes the progress dialog and
                                // the user stays on this screen.
                                String jsonString = String.valueOf(response);


                                jsonObject = new JSONObject(jsonString);
                                JSONObject user_info = jsonObject.getJSONObject("user_info");


                                //get user info here
                                JSONObject user_info_deep = user_info.getJSONObject("user_info");

                                //get user type
                                String user_type = user_info.getString("user_type");
                                //get email
                                String email = user_info.getString("email");
                                //get token
                                String token = user_info.getString("token");

                                //FullName
                                String full_name = user_info_deep.getString("full_name");
                                String pass_code = user_info_deep.getString("pass_code");
                                GlobalVar.userBearerToken = "Bearer " + token;


                                // A normal login caches the typed login id, the full name, the
                                // typed password and the user type, with an empty photo and empty
                                // social id, and login type "normal".
                                setLoginToSharedPreferance(userNameStr,full_name,pwsStr,user_type,"","","normal");

                                loading.dismiss();

                                // Same routing as social login: type "2" goes to DeliveryActivity,
                                // "3" to IntroActivity, and other values keep this screen.
                                if (user_type.equalsIgnoreCase("2")) {
                                    Intent intent = new Intent(mContext, DeliveryActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (user_type.equalsIgnoreCase("3")) {
                                    Intent intent = new Intent(mContext, IntroActivity.class);
                                    startActivity(intent);
                                    finish();
                                }


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            loading.dismiss();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Every Volley error, including a non-2xx status from the server, closes the dialog
            // and marks both fields with the same invalid-credentials message.
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                usernameEdtId.setError("Invalid email id or password");
                pwdEdtId.setError("Invalid email id or password");
                pwdEdtId.requestFocus();
                VolleyLog.d("Error", "Error: " + error.getMessage());
                Toast.makeText(LoginActivity.this, "Invalid email id or password", Toast.LENGTH_SHORT).show();


            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // Volley builds the headers when it dispatches the request, so a welcome token
                // that arrived in the meantime is used.
                headers.put("Authorization", GlobalVar.welcomeToken);
                return headers;
            }
        };

        // Each call creates a new request queue. Its finished listener clears that queue's cache
        // once the request completes, so the response is not kept for later reads.
        RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        requestQueue.add(jsonObjReq);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.getCache().clear();
            }
        });


    }

    /**
     * Requests the app-level token with grant_type client_credentials, client_id "1" and the
     * client secret read from a string resource. No Authorization header is sent, since this is
     * the call that obtains one. On failure it shows a toast with the error message, which reads
     * "null" when the VolleyError carries none.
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

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, tokenUrl,
                jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {


                            String jsonString = String.valueOf(response);


                            JSONObject jsonObject = new JSONObject(jsonString);
                            // The header value is the token type and access token joined by a
                            // space; for example "Bearer" and "xyz" give "Bearer xyz". It is
                            // stored both globally and in headersHashMap for the Retrofit calls.
                            GlobalVar.welcomeToken = jsonObject.getString("token_type") + " " + jsonObject.getString("access_token");
                            headersHashMap.put("Authorization", GlobalVar.welcomeToken);

                            Log.e("TAG", "onResponse: ");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d("Error", "Error: " + error.getMessage());
                Toast.makeText(LoginActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();


            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");

                return headers;
            }
        };

        // mContext is the application context assigned at the start of onCreate, before this
        // method is called.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        requestQueue.add(jsonObjReq);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.getCache().clear();
            }
        });


    }

    /**
     * Must run after setContentView; before that, findViewById has no layout to search and returns
     * null.
     */
    private void initializeIds() {

        fb_alter_login = findViewById(R.id.fb_alter_login);
        gm_alter_login = findViewById(R.id.gm_alter_login);
        mLoginButton = findViewById(R.id.mLoginButton);
        forgotPassTv = findViewById(R.id.forgotPassId);
        loginBtn = findViewById(R.id.login_btnId);
        passwordToggleIv = findViewById(R.id.passwordToggle_ivId);
        usernameEdtId = findViewById(R.id.loginEmailEdtTxt);
        pwdEdtId = findViewById(R.id.loginPwdEdtTxt);

        medRegiTab = findViewById(R.id.medRegiTab);
        medLoginTab = findViewById(R.id.medLoginTab);
        loginTabLayout = findViewById(R.id.loginTabLayout);
        regiTabLayout = findViewById(R.id.regiTabLayout);

        regiMobileEdtBoxId = findViewById(R.id.regiMobileEdtBoxId);
        regiPwdEt = findViewById(R.id.regPwd_etId);
        regPwdToggleIv = findViewById(R.id.regPwdToggle_ivId);
        confirmPwdToggleIv = findViewById(R.id.confirmPwdToggle_ivId);
        confirmPwdEt = findViewById(R.id.confirmPwd_etId);

        clickToVerifyLabelId = findViewById(R.id.clickToVerifyLabelId);
        clickToVerifyLabelId2 = findViewById(R.id.clickToVerifyLabelId2);
        verifyHideAndSeekLayOutId = findViewById(R.id.verifyHideAndSeekLayOutId);

    }

    /**
     * Posts login_id and password to the registration URL behind a progress dialog. An "already
     * registered" response flags the field; an invalid-id message is toasted; anything else counts
     * as success. On success the screen switches to the login tab, fills in the login id and opens
     * the verification popup.
     */
    public void RegiMethod(final String userStr, final String regPwdStr, String regiUrl) {

        //show loading
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("login_id", userStr);
            jsonBody.put("password", regPwdStr);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, regiUrl,
                jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject jsonObject;
                        try {

                            //check whether the user is already registered
                            String registered = "";
                            try {
                                // When the response has no "registered" key, the value stays empty
                                // and the user is treated as newly registered.
                                registered = response.getString("registered");
                            } catch (Exception ex) {
                                Log.d("", "onResponse: " );
                            }

                            if (registered.equalsIgnoreCase("true")) {


                                Toast.makeText(LoginActivity.this, "User Already registered", Toast.LENGTH_SHORT).show();


                                regiMobileEdtBoxId.setError("User Already registered");
                                regiMobileEdtBoxId.requestFocus();

                                // Reading data.id throws when the key is absent; the outer catch
                                // logs it, and the progress dialog is still closed below.
                                jsonObject = response.getJSONObject("data");
                                String id = jsonObject.getString("id");


                            } else {
                                String msg = "";
                                try {
                                    msg = response.getString("msg");
                                } catch (Exception ex) {
                                    Log.e("TAG", "onResponse: " );
                                }

                                // Only this exact message (case-insensitive) is treated as a
                                // rejection; any other message, or none at all, leads to the
                                // success path.
                                if (msg.equalsIgnoreCase("Invalid email or mobile number")) {
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                } else {

                                    String user_id = "";
                                    try {
                                        user_id = response.getString("user_id");
                                    } catch (Exception ex) {
                                        Log.d("", "onResponse: " );
                                    }
                                    Toast.makeText(LoginActivity.this, "Your verification success, you can login now", Toast.LENGTH_SHORT).show();

                                    // Repeats the login tab switch done by medLoginTab's listener,
                                    // so after registration the user lands on the login form.
                                    medLoginTab.setPaintFlags(forgotPassTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    medRegiTab.setPaintFlags(medLoginTab.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                                    medLoginTab.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                                    medRegiTab.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGray));

                                    try {
                                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.left_to_center_slow);
                                        loginTabLayout.startAnimation(animation);
                                    } catch (Exception ex) {
                                        Log.d("", ex.getMessage());
                                    }

                                    loginTabLayout.setVisibility(View.VISIBLE);
                                    regiTabLayout.setVisibility(View.GONE);
                                    loginTabIsOn = true;


                                    //set User Name to verified user name for ease of login
                                    usernameEdtId.setText(userStr);

                                    // The popup opens with an empty id, so the user re-enters
                                    // login id and password and the popup looks up the account id
                                    // itself.
                                    verificationPopUp("");
                                }


                            }


                        } catch (Exception ex) {
                            Log.d("", "onResponse: " );
                        }

                        // Dismissal sits after the try because every parse error inside is caught,
                        // so the dialog closes on every response.
                        loading.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                VolleyLog.d("Error", "Error: " + error.getMessage());
                Toast.makeText(LoginActivity.this, "Registration Error. Please try again", Toast.LENGTH_SHORT).show();


            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.welcomeToken);
                return headers;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        requestQueue.add(jsonObjReq);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.getCache().clear();
            }
        });


    }

    /**
     * Reads both login fields and stops at the first empty one, setting its error and focus. Only
     * when both are non-empty does LoginMethod run, reading the fields stored here.
     */
    private void getInfoFromEdtBox() {

        userNameStr = usernameEdtId.getText().toString();
        pwsStr = pwdEdtId.getText().toString();
        if (userNameStr.equalsIgnoreCase("")) {
            usernameEdtId.setError("Please fill up email");
            usernameEdtId.requestFocus();
        } else if (pwsStr.equalsIgnoreCase("")) {
            pwdEdtId.setError("Please fill up password");
            pwdEdtId.requestFocus();
        } else {

            LoginMethod();
        }
    }

    /**
     * Stores seven string keys in the private "login_cache" preferences and assigns the pref and
     * editor fields. commit writes synchronously before returning, so the values are on disk
     * before the next activity starts.
     */
    private void setLoginToSharedPreferance(String emailCache, String f_namecache, String passcache,
                                            String user_type,String photoLink,
                                            String profiledId,String loginType) {
        pref = mContext.getSharedPreferences("login_cache", MODE_PRIVATE);
        editor = pref.edit();

        editor.putString("cached_email", emailCache);
        editor.putString("cached_f_name", f_namecache);
        editor.putString("cached_pass", passcache);
        editor.putString("user_type", user_type);
        editor.putString("cached_profile_photo", photoLink);
        editor.putString("cached_profile_id", profiledId);
        editor.putString("cached_login_type", loginType);


        editor.commit();
    }

    /**
     * The id is held in a one-element array so the anonymous listeners can overwrite it after a
     * lookup. All listeners, and the password field, are set up only when the passed id is null or
     * empty; with a non-empty id the dialog shows without them. Every call in this class passes an
     * empty string.
     */
    private void verificationPopUp(String uerIDForverify) {
        final String[] userId = {uerIDForverify};
        // veriCode is cleared so digits from an earlier popup do not carry into this one.
        veriCode = "";
        String verificationUrl = GlobalVar.API_BASE_URL + "api/auth/activate-account";
        final Dialog dialog = new Dialog(LoginActivity.this, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.pop_verify);
        CardView verifyBtn = dialog.findViewById(R.id.verifyBtnId);

        final EditText pin1View = dialog.findViewById(R.id.pinOne_etId);
        final EditText pin2View = dialog.findViewById(R.id.pinTwo_etId);
        final EditText pin3View = dialog.findViewById(R.id.pinThree_etId);
        final EditText pin4View = dialog.findViewById(R.id.pinFour_etId);

        final EditText pin5View = dialog.findViewById(R.id.pinFive_etId);
        final EditText pin6View = dialog.findViewById(R.id.pinSix_etId);

        final EditText regPhone = dialog.findViewById(R.id.regPhone_etId);
        final TextView resentPinCode = dialog.findViewById(R.id.resentPinCode_tvId);
        resentPinCode.setPaintFlags(resentPinCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final RelativeLayout pwdLayoutContainer = dialog.findViewById(R.id.veriPwd_containerId);
        final ImageView veriPwdToggle = dialog.findViewById(R.id.veriPasswordToggle_ivId);
        final EditText verifyPwdEdtTxt = dialog.findViewById(R.id.verifyPwdEdtTxt);

        // These arrays hold the text at creation time, which is empty; each click handler reloads
        // them from the fields before use.
        final String[] regUserId = {regPhone.getText().toString()};
        final String[] pwd = {verifyPwdEdtTxt.getText().toString()};

        if (GlobalVar.isNullOrEmpty(userId[0])) {

            pwdLayoutContainer.setVisibility(View.VISIBLE);
            final boolean[] isVeriPwdShowing = {false};

            veriPwdToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isVeriPwdShowing[0]) {
                        isVeriPwdShowing[0] = false;

                        veriPwdToggle.setImageResource(R.drawable.ic_password_invisible);
                        verifyPwdEdtTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        isVeriPwdShowing[0] = true;

                        veriPwdToggle.setImageResource(R.drawable.ic_show_password);
                        verifyPwdEdtTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }

                }
            });


            resentPinCode.setText("Resend Code");
            // The resend link requires both login id and password, each flagged separately. With a
            // password of 8 or more characters it logs in to find the account id, asks the server
            // to resend the code, and locks the link for 15 seconds. A shorter password sends
            // nothing and shows no message.
            resentPinCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    regUserId[0] = regPhone.getText().toString();
                    pwd[0] = verifyPwdEdtTxt.getText().toString();

                    if (GlobalVar.isNullOrEmpty(regUserId[0])) {
                        regPhone.setError("Required");
                        regPhone.requestFocus();
                    }
                    if (GlobalVar.isNullOrEmpty(pwd[0])) {
                        verifyPwdEdtTxt.setError("Required");
                        verifyPwdEdtTxt.requestFocus();
                    }


                    if (!GlobalVar.isNullOrEmpty(regUserId[0]) && !GlobalVar.isNullOrEmpty(pwd[0])) {
                        // length > 7 is the same threshold as the registration rule of at least 8
                        // characters.
                        if (pwd[0].length() > 7) {

                            JSONObject jsonBody = new JSONObject();
                            try {
                                jsonBody.put("login_id", regUserId[0]);
                                jsonBody.put("password", pwd[0]);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, loginUrl,
                                    jsonBody,
                                    new com.android.volley.Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                String status = response.getString("status");
                                                JSONObject jsonObject;

                                                // Status "0" only shows a toast. Status "2" marks
                                                // the main login field and stores the returned id in
                                                // userId[0]; other statuses leave userId[0] as it
                                                // was.
                                                if (status.equalsIgnoreCase("0")) {
                                                    Toast.makeText(mContext, "Invalid email id or password", Toast.LENGTH_LONG).show();

                                                } else if (status.equalsIgnoreCase("2")) {

                                                    usernameEdtId.setError("User not verified");
                                                    usernameEdtId.requestFocus();

                                                    verifyHideAndSeekLayOutId.setVisibility(View.VISIBLE);


                                                    jsonObject = new JSONObject(String.valueOf(response));
                                                    JSONObject user_info = jsonObject.getJSONObject("user_info");
                                                    userId[0] = user_info.getString("id");

                                                    Log.e("TAG", "onResponse: ");


                                                }


                                                // The resend request and the timer run for every
                                                // status that parses, using whatever userId[0] holds
                                                // at that moment.
                                                resentVerificationCode(userId[0]);
                                                resentPinCode.setEnabled(false);
                                                // The timer runs for 15000 ms with a tick every 1000
                                                // ms. A tick with 14,999 ms remaining shows "Wait
                                                // (14)" because integer division drops the fraction;
                                                // onFinish restores the text and re-enables the
                                                // link.
                                                CountDownTimer timer = new CountDownTimer(15000, 1000) {

                                                    public void onTick(long millisUntilFinished) {


                                                        long secsRemain = millisUntilFinished / 1000;

                                                        resentPinCode.setText("Wait (" + secsRemain + ")");
                                                        Log.e("secsRemain", "run: " + millisUntilFinished);

                                                    }

                                                    public void onFinish() {

                                                        resentPinCode.setText("Resend Code");
                                                        resentPinCode.setEnabled(true);


                                                    }


                                                };

                                                timer.start();

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    usernameEdtId.setError("Invalid email id or password");
                                    pwdEdtId.setError("Invalid email id or password");
                                    pwdEdtId.requestFocus();
                                    VolleyLog.d("Error", "Error: " + error.getMessage());
                                    Toast.makeText(LoginActivity.this, "Invalid email id or password", Toast.LENGTH_SHORT).show();


                                }
                            }) {

                                /**
                                 * Passing some request headers
                                 */
                                @Override
                                public Map getHeaders() throws AuthFailureError {
                                    HashMap<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    headers.put("Authorization", GlobalVar.welcomeToken);
                                    return headers;
                                }
                            };

                            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                            requestQueue.add(jsonObjReq);
                            requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                                @Override
                                public void onRequestFinished(Request<Object> request) {
                                    requestQueue.getCache().clear();
                                }
                            });

                        }
                    }


                }
            });

            // Each pin box takes one character. When its text reaches length 1, the character is
            // appended to veriCode, focus moves to the next box and the box disables itself, so
            // digits join in box order and cannot be edited afterwards. Typing 1 to 6 across the
            // boxes gives "123456".
            pin1View.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 1) {

                        veriCode = veriCode + charSequence;

                        pin1View.clearFocus();
                        pin2View.requestFocus();
                        pin2View.setCursorVisible(true);
                        pin1View.setEnabled(false);


                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });
            pin2View.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 1) {


                        veriCode = veriCode + charSequence;

                        pin2View.clearFocus();
                        pin3View.requestFocus();
                        pin3View.setCursorVisible(true);
                        pin2View.setEnabled(false);


                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });
            pin3View.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 1) {

                        veriCode = veriCode + charSequence;

                        pin3View.clearFocus();
                        pin4View.requestFocus();
                        pin4View.setCursorVisible(true);
                        pin3View.setEnabled(false);


                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });
            pin4View.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 1) {


                        veriCode = veriCode + charSequence;

                        pin4View.clearFocus();
                        pin5View.requestFocus();
                        pin5View.setCursorVisible(true);
                        pin4View.setEnabled(false);


                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });
            pin5View.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() == 1) {


                        veriCode = veriCode + charSequence;

                        pin5View.clearFocus();
                        pin6View.requestFocus();
                        pin6View.setCursorVisible(true);
                        pin5View.setEnabled(false);


                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });
            pin6View.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The sixth box has no next box; it only appends its digit and disables
                    // itself.
                    if (charSequence.length() == 1) {


                        veriCode = veriCode + charSequence;

                        pin6View.clearFocus();
                        pin6View.setEnabled(false);


                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            // The button reloads the login id and password, then runs every check so that all
            // problems show at once. Only a code of exactly 6 characters, with both fields
            // non-empty and a password of at least 8 characters, leads to the lookup and
            // activation.
            verifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    regUserId[0] = regPhone.getText().toString();
                    pwd[0] = verifyPwdEdtTxt.getText().toString();

                    // A short or empty code only shows a toast, and the field checks below still
                    // run.
                    if (GlobalVar.isNullOrEmpty(veriCode)
                            || veriCode.length() < 6) {

                        Toast.makeText(mContext, "Please enter your Pin Code", Toast.LENGTH_LONG).show();
                    }
                    if (GlobalVar.isNullOrEmpty(regUserId[0])) {
                        regPhone.setError("Required");
                        regPhone.requestFocus();
                    }
                    if (GlobalVar.isNullOrEmpty(pwd[0])) {
                        verifyPwdEdtTxt.setError("Required");
                        verifyPwdEdtTxt.requestFocus();
                    }

                    if (!GlobalVar.isNullOrEmpty(veriCode) && veriCode.length() == 6) {
                        if (!GlobalVar.isNullOrEmpty(regUserId[0]) && !GlobalVar.isNullOrEmpty(pwd[0])
                                ) {
                            if (pwd[0].length() > 7) {


                                JSONObject jsonBody = new JSONObject();
                                try {
                                    jsonBody.put("login_id", regUserId[0]);
                                    jsonBody.put("password", pwd[0]);
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }

                                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, loginUrl,
                                        jsonBody,
                                        new com.android.volley.Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                try {
                                                    // After the lookup, verifyMethod runs for every
                                                    // status that parses, using the typed code.
                                                    // userId[0] changes only when the status is "2"; for
                                                    // other statuses it keeps its previous value.
                                                    String status = response.getString("status");
                                                    JSONObject jsonObject;

                                                    if (status.equalsIgnoreCase("0")) {
                                                        Toast.makeText(mContext, "Invalid email id or password", Toast.LENGTH_LONG).show();

                                                    } else if (status.equalsIgnoreCase("2")) {

                                                        usernameEdtId.setError("User not verified");
                                                        usernameEdtId.requestFocus();

                                                        verifyHideAndSeekLayOutId.setVisibility(View.VISIBLE);


                                                        jsonObject = new JSONObject(String.valueOf(response));
                                                        JSONObject user_info = jsonObject.getJSONObject("user_info");
                                                        userId[0] = user_info.getString("id");


                                                    }

                                                    //activate the account with the entered code
                                                    verifyMethod(userId[0], veriCode, verificationUrl);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        }, new com.android.volley.Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        usernameEdtId.setError("Invalid email id or password");
                                        pwdEdtId.setError("Invalid email id or password");
                                        pwdEdtId.requestFocus();
                                        VolleyLog.d("Error", "Error: " + error.getMessage());
                                        Toast.makeText(LoginActivity.this, "Invalid email id or password", Toast.LENGTH_SHORT).show();


                                    }
                                }) {

                                    /**
                                     * Passing some request headers
                                     */
                                    @Override
                                    public Map getHeaders() throws AuthFailureError {
                                        HashMap<String, String> headers = new HashMap<>();
                                        headers.put("Content-Type", "application/json");
                                        headers.put("Authorization", GlobalVar.welcomeToken);
                                        return headers;
                                    }
                                };

                                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                                requestQueue.add(jsonObjReq);
                                requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                                    @Override
                                    public void onRequestFinished(Request<Object> request) {
                                        requestQueue.getCache().clear();
                                    }
                                });

                                // The dialog closes right after the request is queued, before any
                                // response. The callbacks still run afterwards and use the
                                // activity's fields and verifyMethod's own progress dialog.
                                dialog.dismiss();
                            } else {
                                // This error shows only when the code and both fields pass but the
                                // password is shorter than 8 characters.
                                verifyPwdEdtTxt.setError("Password must be at least 8 characters length");
                                verifyPwdEdtTxt.requestFocus();
                            }
                        }
                    }
                }
            });

            Log.e("TAG", "verificationPopUp: ");
        }


        dialog.show();
    }

    /**
     * Asks the server through Retrofit to send a new verification code for the given id. A success
     * toasts "Sent"; a non-success status or a failure toasts "Server Error".
     */
    private void resentVerificationCode(String userId) {
        Call<JsonObject> response = apiResponse.postCodeGeneratorResponse(headersHashMap, userId);
        response.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    Toast.makeText(mContext, "Sent", Toast.LENGTH_SHORT).show();
                    Log.e("TAG", "onResponse: ");
                } else {
                    Toast.makeText(mContext, "Server Error", Toast.LENGTH_SHORT).show();
                    Log.e("TAG", "onResponse: ");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(mContext, "Server Error", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "onFailure: ");
            }
        });
    }

    /**
     * Posts user_id and auth_code to the activation URL behind a progress dialog. Status "1" means
     * verified, "2" a code mismatch, "3" already active, "5" an update error and "0" an invalid
     * user; any other status shows nothing. For example, a wrong code returning "2" shows the
     * mismatch toast.
     */
    public void verifyMethod(String userId, String authCode, String verificationUrl) {

        //show loading
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("user_id", userId);
            jsonBody.put("auth_code", authCode);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, verificationUrl,
                jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");

                            if (status.equalsIgnoreCase("1")) {
                                Toast.makeText(LoginActivity.this, "User verfication success", Toast.LENGTH_SHORT).show();
                            } else if (status.equalsIgnoreCase("2")) {
                                Toast.makeText(LoginActivity.this, "Auth_code mismatch", Toast.LENGTH_SHORT).show();
                            } else if (status.equalsIgnoreCase("3")) {
                                Toast.makeText(LoginActivity.this, "Already activated", Toast.LENGTH_SHORT).show();
                            } else if (status.equalsIgnoreCase("5")) {
                                Toast.makeText(LoginActivity.this, "Update Error", Toast.LENGTH_SHORT).show();
                            } else if (status.equalsIgnoreCase("0")) {
                                Toast.makeText(LoginActivity.this, "Invalid User", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            Log.d("", "onResponse: " );
                        }

                        // The dialog is closed after every response, including unknown statuses
                        // and parse errors caught above.
                        loading.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                VolleyLog.d("Error", "Error: " + error.getMessage());
                // A transport or HTTP error closes the dialog and shows the same text used for
                // registration errors.
                Toast.makeText(LoginActivity.this, "Registration Error. Please try again", Toast.LENGTH_SHORT).show();


            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.welcomeToken);
                return headers;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(jsonObjReq);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.getCache().clear();
            }
        });


    }

}
