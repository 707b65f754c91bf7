/*
 * Builds the admin profile screen from cached login data, can refresh it from the server, and
 * handles sign-out behind a confirmation dialog. onCreateView reads the login_cache preferences
 * first, since both the first texts and the choice to call the server depend on them. The Volley
 * callbacks then overwrite a view only when the reply holds a non-empty value for it.
 */
package apps.medicine.medquicker.admin_ui.all_fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.LoginActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The delivery person's profile: name and login id from the login cache; for a normal login the
 * name, email and mobile are refreshed from api/auth/login with the cached credentials, which also
 * sets GlobalVar.userBearerToken. Sign out calls api/logout, clears the cache and opens
 * LoginActivity.
 */
public class AdminProfileFragment extends Fragment {

    private View view;
    private Context mContext;
    private TextView profileNameTv, profileEmailTv, profileMobileTv;
    private Button signOutBtn;
    /**
     * The login_cache file read in getPreference; logout edits the same file through a fresh
     * lookup.
     */
    private SharedPreferences pref;
    /**
     * Each falls back to the text DEFAULT when its key is absent, so none is ever null.
     */
    private String cachedEmail, cachedPwd, cachedName, loginType;

    public AdminProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin_profile, container, false);
        mContext = getContext();

        profileNameTv = view.findViewById(R.id.adminProfileName_tvId);
        profileEmailTv = view.findViewById(R.id.adminProfileEmail_tvId);
        profileMobileTv = view.findViewById(R.id.adminProfileMobile_tvId);
        signOutBtn = view.findViewById(R.id.adminSignOut_btnId);

        // Must run before the texts are set and before loginType is tested, which would otherwise
        // be null and throw.
        getPreference();
        // A missing name shows as the text DEFAULT, because gNullHandler blanks only null, empty
        // and "null".
        profileNameTv.setText(GlobalVar.gNullHandler(cachedName));
        profileEmailTv.setText(GlobalVar.gNullHandler(cachedEmail));
        // Mobile is not cached, so it stays blank until a server reply fills it.
        profileMobileTv.setText("");
        // Only a cached login type of normal, ignoring case, triggers the refresh; DEFAULT after
        // sign-out does not.
        if (loginType.equalsIgnoreCase("normal")) {
            getProfileInfo();
        }

        signOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled by back or an outside tap; No just closes it, and
                // Yes starts logout.
                new AlertDialog.Builder(mContext)
                        .setMessage("Do you want to sign out?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DataBaseLogoutMethod();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
        return view;
    }

    private void getPreference() {
        pref = mContext.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
        cachedEmail = pref.getString("cached_email", "DEFAULT");
        cachedPwd = pref.getString("cached_pass", "DEFAULT");
        cachedName = pref.getString("cached_f_name", "DEFAULT");
        loginType = pref.getString("cached_login_type", "DEFAULT");
    }

    private void getProfileInfo() {
        JSONObject jsonParams = new JSONObject();
        try {
            // Posts the cached login id and password as a JSON body, a fresh login whose reply
            // carries the current profile data.
            jsonParams.put("login_id", cachedEmail);
            jsonParams.put("password", cachedPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, so they can update the views
        // directly.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, GlobalVar.API_BASE_URL + "api/auth/login", jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Expected shape: user_info holds token, email, mobile and a nested
                        // user_info with full_name; any missing part leaves the cached text in
                        // place.
                        JSONObject userInfo = response.optJSONObject("user_info");
                        if (userInfo != null) {
                            // optString gives "" for a missing key and "null" for a JSON null, and
                            // isNullOrEmpty rejects both, so only a real token replaces the stored
                            // one; a token t1 becomes "Bearer t1".
                            if (!GlobalVar.isNullOrEmpty(userInfo.optString("token"))) {
                                GlobalVar.userBearerToken = "Bearer " + userInfo.optString("token");
                            }
                            JSONObject userInfoDeep = userInfo.optJSONObject("user_info");
                            if (userInfoDeep != null && !GlobalVar.isNullOrEmpty(userInfoDeep.optString("full_name"))) {
                                profileNameTv.setText(userInfoDeep.optString("full_name"));
                            }
                            if (!GlobalVar.isNullOrEmpty(userInfo.optString("email"))) {
                                profileEmailTv.setText(userInfo.optString("email"));
                            }
                            if (!GlobalVar.isNullOrEmpty(userInfo.optString("mobile"))) {
                                profileMobileTv.setText(userInfo.optString("mobile"));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the cached texts stay, and nothing is shown to the user.
                Log.e("TAG", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The login call authenticates with welcomeToken, not with the user token it is
                // about to obtain.
                headers.put("Authorization", GlobalVar.welcomeToken);
                return headers;
            }
        };
        Volley.newRequestQueue(mContext).add(jsonRequest);
    }

    public void DataBaseLogoutMethod() {
        String url = GlobalVar.API_BASE_URL + "api/logout";

        // Blocks the screen until the reply arrives; both listeners dismiss it.
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        // Only a status of true, as a string or a boolean since optString renders
                        // both, signs out; any other reply closes the dialog and leaves the user
                        // logged in.
                        if (response.optString("status").equalsIgnoreCase("true")) {
                            GlobalVar.welcomeToken = "";
                            SharedPreferences.Editor editor = mContext.getSharedPreferences("login_cache", Context.MODE_PRIVATE).edit();
                            // Putting null removes each key, so later reads fall back to their
                            // defaults, for example DEFAULT in getPreference.
                            editor.putString("cached_email", null);
                            editor.putString("cached_f_name", null);
                            editor.putString("cached_pass", null);
                            editor.putString("user_type", null);
                            editor.putString("cached_profile_photo", null);
                            editor.putString("cached_profile_id", null);
                            editor.putString("cached_login_type", null);
                            // commit writes synchronously, so the cleared cache is stored before
                            // LoginActivity starts.
                            editor.commit();

                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            // Finishing the host activity removes it from the back stack.
                            getActivity().finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.e("TAG", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // Logout authenticates with the user bearer token set at login, unlike the login
                // call itself.
                headers.put("Authorization", GlobalVar.userBearerToken);
                return headers;
            }
        };
        Volley.newRequestQueue(mContext).add(jsonRequest);
    }
}
