/*
 * Shows the signed-in user's profile screen. On creation it reads cached login details from the
 * "login_cache" preferences and repeats a login request chosen by the cached login type: a Volley
 * POST for "normal" logins and a Retrofit social call otherwise. On success it stores the returned
 * full name back into preferences and shows the name and email. Row taps open the prescription and
 * order fragments, the address and edit activities, the Play Store page, a password-change dialog
 * and a sign-out confirmation. A profile picture can come from the gallery or the camera; the
 * isFromCamera flag and photoFile field tell onActivityResult which source URI to display.
 */
package apps.medicine.medquicker.all_fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.transition.Slide;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.AddressListActivity;
import apps.medicine.medquicker.all_activity.LoginActivity;
import apps.medicine.medquicker.all_activity.ProfileEditActivity;
import apps.medicine.medquicker.all_activity.SplashActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class ProfileFragment extends Fragment {

    private RelativeLayout prescriptionContainer, myOrderContainer, logOutbtnId,rateOurAppContainer;
    private TextView nameStrId, emailStrId;
    private View view;
    /**
     * isFromCamera is set by the picture dialog just before either intent is launched, and
     * onActivityResult reads it to choose between the camera's output file and the gallery
     * result's data URI; storagePermissionGranted is re-read on creation and on every activity
     * result.
     */
    private boolean isFromCamera, storagePermissionGranted;
    /**
     * One request code serves both gallery pick and camera capture, so the source is told apart by
     * isFromCamera rather than by this code.
     */
    private final int PICK_IMAGE = 111;
    /**
     * The cached values, loginType, profileId and profilePhoto are filled by getPreference from
     * "login_cache", each falling back to the literal "DEFAULT" when its key is absent; loginUrl
     * is the endpoint LoginMethod posts to.
     */
    private String cachedEmail, cachedPwd, cachedName, loginType, loginUrl = GlobalVar.API_BASE_URL + "api/auth/login",
            currentPhotoPath, profileId, profilePhoto;
    private CardView uploadProfilePicCv, profileEditId;
    /**
     * Created in onCreateView; login and updatePassword call through it, so they only work after
     * that assignment.
     */
    private ApiResponse apiResponse;
    /**
     * Filled by convertUriToBase64 with a data-URI prefix followed by the encoded image bytes.
     */
    private String base64String;
    private RelativeLayout manageAdrsId,changePasswordContainer;
    /**
     * Set by createImageFile to the temp file the camera writes into; onActivityResult turns it
     * into a file URI when the picture came from the camera.
     */
    private File photoFile;
    private Context mContext;

    /**
     * Built in popupPasswordChange with the user bearer token and read by updatePassword, so the
     * dialog must have been opened before an update is sent.
     */
    private HashMap<String, String> headersHashMap;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both preference fields point at the same "login_cache" file; editor is reassigned at every
     * write.
     */
    private SharedPreferences pref, sharedPreferences;
    private SharedPreferences.Editor editor;
    private CircularImageView profilePicCiv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checking here also fires a permission request through the activity when write-storage
        // access is missing.
        storagePermissionGranted = isStoragePermissionGranted();
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        mContext = getContext();

        GlobalVar.isHomePage = false;
        // Order matters: getPreference must load loginType before the branch below, and
        // intializeIds must bind the views before allEventClicks attaches listeners and before a
        // login response calls setInfo.
        getPreference();
        intializeIds();
        allEventClicks();
        // Assigned before the branch because the social path calls apiResponse straight away.
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        // Any other loginType, including the "DEFAULT" fallback, takes the Google social path; the
        // comparisons ignore case.
        if (loginType.equalsIgnoreCase("normal")) {
            LoginMethod();
        } else if (loginType.equalsIgnoreCase("Facebook")) {
            login(cachedName, cachedEmail, profilePhoto, profileId, "Facebook");
        } else {
            login(cachedName, cachedEmail, profilePhoto, profileId, "Google");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh repeats the same login branch as onCreateView, which re-fetches the full
        // name and redraws the header.
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresherId);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; progress is shown by each login method's own
                // ProgressDialog instead.
                swipeRefreshLayout.setRefreshing(false);
                if (loginType.equalsIgnoreCase("normal")) {
                    LoginMethod();
                } else if (loginType.equalsIgnoreCase("Facebook")) {
                    login(cachedName, cachedEmail, profilePhoto, profileId, "Facebook");
                } else {
                    login(cachedName, cachedEmail, profilePhoto, profileId, "Google");
                }
            }
        });
    }

    /**
     * Re-authenticates with the cached email and password through a Volley POST to loginUrl,
     * authorized with GlobalVar.welcomeToken. On success it reads the nested full name and passes
     * it to setLoginToSharedPreferance. Cached values are sent as they are, even when they are the
     * "DEFAULT" fallbacks.
     */
    public void LoginMethod() {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait...");
        // Touches outside cannot close the dialog; only the response or error callback dismisses
        // it.
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("login_id", cachedEmail);
            jsonParams.put("password", cachedPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, loginUrl, jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The name sits two levels deep, as in
                            // {"user_info":{"user_info":{"full_name":...}}}; a missing level
                            // throws JSONException, which is logged and leaves the cached name
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String fName = jsonObject.getJSONObject("user_info").getJSONObject("user_info").getString("full_name");

                            setLoginToSharedPreferance(fName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed outside the try, so the dialog closes after both a successful
                        // parse and a parse failure.
                        loading.dismiss();
                    }
                }, new Response.ErrorListener() {
            // Network and HTTP errors only close the dialog and log; the screen keeps the last
            // cached name.
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                loading.dismiss();
                //Show Error
                VolleyLog.d("Error", "Error: " + error.getMessage());
            }
        }) {
            // Every request from this call carries a JSON content type and the welcome token as
            // Authorization.
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.welcomeToken);
                return headers;
            }
        };
        // A new queue is made for each call; the finished listener clears its cache and stops it
        // after this single request, so the queue is never reused.
        final RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(jsonRequest);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // When all Requests Finished.
                requestQueue.getCache().clear();
                requestQueue.stop();
            }
        });
    }

    /**
     * Social-login variant: it posts the cached profile data to postFbResponse with the welcome
     * token and, on a successful reply with a body, stores the returned full name. The loginType
     * parameter hides the field of the same name inside this method.
     */
    private void login(String fullName, String email, String profileImage, String pId, String loginType) {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        // The request is skipped only when GlobalVar.isNullOrEmpty holds for all four inputs; a
        // single usable value is enough for it to be sent, with the other values passed on
        // unchanged.
        if (GlobalVar.isNullOrEmpty(fullName) && GlobalVar.isNullOrEmpty(email) && GlobalVar.isNullOrEmpty(profileImage)
                && GlobalVar.isNullOrEmpty(pId)) {
            loading.dismiss();
            Toast.makeText(mContext, "Try again later.", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject jsonParams = new JSONObject();
                // Body shape:
                // {"login_id":email,"full_name":fullName,"photo":profileImage,"social_id_info":{"id":pId,"type":loginType}}.
                jsonParams.put("login_id", email);
                jsonParams.put("full_name", fullName);
                jsonParams.put("photo", profileImage);

                JSONObject jsonSocialObject = new JSONObject();
                jsonSocialObject.put("id", pId);
                jsonSocialObject.put("type", loginType);
                jsonParams.put("social_id_info", jsonSocialObject);

                // The JSON text is sent as a UTF-8 application/json request body.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());

                apiResponse.postFbResponse(headersHashMap, body).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {
                        // Only a successful HTTP status with a non-null body updates the cached
                        // name; the nested path mirrors the one read in LoginMethod.
                        if (response.isSuccessful()) {
                            JsonObject jsonResponse = response.body();
                            if (jsonResponse != null) {
                                String fName = jsonResponse.getAsJsonObject("user_info").getAsJsonObject("user_info")
                                        .get("full_name").getAsString();
                                setLoginToSharedPreferance(fName);
                            }
                            // The dialog is dismissed on the success branch, the error branch and
                            // in onFailure, so it is never left on screen after the call ends.
                            loading.dismiss();
                            Log.e("TAG", "onResponse: ");
                        } else {
                            loading.dismiss();
                            Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                            Log.e("TAG", "onResponse: ");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        loading.dismiss();
                        Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "onFailure: ");
                    }
                });
                // Logs the request body right after enqueueing; the callbacks run later, when the
                // response arrives.
                Log.e("TAG", "onCreate: " + jsonParams.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the server's full name with commit, which blocks until it is stored, then reloads
     * every cached field and redraws the name and email views. The email shown still comes from
     * the cache, not from the server reply.
     */
    private void setLoginToSharedPreferance(String fName) {
        pref = mContext.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString("cached_f_name", fName);
        editor.commit();
        getPreference();
        setInfo();
    }

    /**
     * Looks the views up in the inflated layout, so it must run after view is assigned in
     * onCreateView.
     */
    private void intializeIds() {
        logOutbtnId = view.findViewById(R.id.logOutbtnId);
        nameStrId = view.findViewById(R.id.nameStrId);
        emailStrId = view.findViewById(R.id.emailStrId);
        prescriptionContainer = view.findViewById(R.id.prescription_containerId);
        myOrderContainer = view.findViewById(R.id.myOrder_containerId);
        uploadProfilePicCv = view.findViewById(R.id.uploadProfilePic_cvId);
        profilePicCiv = view.findViewById(R.id.profilePic_civId);
        profileEditId = view.findViewById(R.id.profileEditId);
        manageAdrsId = view.findViewById(R.id.manageAdrsId);
        changePasswordContainer = view.findViewById(R.id.changePasswordContainer_layoutId);
        rateOurAppContainer = view.findViewById(R.id.rateOurApp_containerId);



    }

    private void allEventClicks() {
        // The upload card opens the picture-source dialog.
        uploadProfilePicCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profilePopUp();
            }
        });
        prescriptionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces whatever is in viewContainerId with a new PrescriptionFragment that
                // slides in from the right and out to the left; the back-stack entry lets Back
                // return to this profile.
                PrescriptionFragment prescriptionFragment = new PrescriptionFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.viewContainerId, prescriptionFragment);
                prescriptionFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                prescriptionFragment.setExitTransition(new Slide(Gravity.LEFT));
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        myOrderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same replace, slide and back-stack pattern as the prescription row.
                OrderFragment orderFragment = new OrderFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.viewContainerId, orderFragment);
                orderFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                orderFragment.setExitTransition(new Slide(Gravity.LEFT));
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        rateOurAppContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's Play Store details page, built from the runtime package name;
                // NEW_TASK is added because the activity is started from mContext rather than from
                // the fragment.
                Intent openURL1 = new Intent(Intent.ACTION_VIEW);
                openURL1.setData(Uri.parse("https://play.google.com/store/apps/details?id="+mContext.getPackageName()));
                openURL1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(openURL1);
            }
        });
        // Sign-out only proceeds after the confirmation shown by signOut.
        logOutbtnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signOut();
            }
        });
        manageAdrsId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addressListActivity = new Intent(mContext, AddressListActivity.class);
                startActivity(addressListActivity);
            }
        });
        // onResume here only calls super, so after editing a pull-to-refresh is what re-fetches
        // the stored name.
        profileEditId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileEdit = new Intent(mContext, ProfileEditActivity.class);
                startActivity(profileEdit);
            }
        });

        changePasswordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the change-password dialog, which also sets up the headers that
                // updatePassword sends.
                popupPasswordChange();
            }
        });
    }

    /**
     * Offers gallery, camera and cancel choices. Picking a source does not close the dialog; it
     * closes through the cancel icon or a touch outside.
     */
    private void profilePopUp() {
        final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.popup_profile_pic_layout);

        CardView uploadFromStorage = dialog.findViewById(R.id.uploadFromStorage_btnId);
        CardView takePhoto = dialog.findViewById(R.id.takePhoto_btnId);
        ImageView cancelBtn = dialog.findViewById(R.id.cancel_btnId);

        uploadFromStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before launching the picker so onActivityResult reads the gallery URI
                // from the result intent.
                isFromCamera = false;
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromCamera = true;
                // Continues only if some installed app can handle image capture; otherwise the tap
                // does nothing.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        // createImageFile also stores the file in the photoFile field, which
                        // onActivityResult reads; this local copy only serves the null check
                        // below.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                    }
                    // When file creation failed with IOException, photoFile stays null and no
                    // camera is launched.
                    if (photoFile != null) {
                        // getUriForFile needs a FileProvider declared for this authority and
                        // directory; the content URI lets the camera app write into this app's
                        // private storage.
                        Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                "apps.medicine.medquicker", photoFile);
                        Log.e("TAG", "onClick: " + photoURI);
                        // EXTRA_OUTPUT makes the camera write the full image into the file, which
                        // is why the camera path takes its URI from photoFile rather than from the
                        // result intent.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, PICK_IMAGE);
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Permission is re-checked on every result; without it a toast asks for storage access, the
     * picture is not shown, and a new permission request is fired.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        storagePermissionGranted = isStoragePermissionGranted();
        if (storagePermissionGranted) {
            // Results with other request codes, and cancelled picks whose resultCode is not
            // RESULT_OK, are ignored.
            if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
                Uri uri = null;
                // Camera results use the file made by createImageFile; gallery results use
                // data.getData(), which depends on a non-null result intent.
                if (isFromCamera) {
                    uri = Uri.fromFile(photoFile);
                } else {
                    uri = data.getData();
                }
                // The chosen picture is only shown in the view; nothing is sent to the server
                // here.
                profilePicCiv.setImageURI(uri);
            }
        } else {
            Toast.makeText(mContext, "Please give storage permission.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decodes the image, saves it as a new picture in the shared gallery through MediaStore,
     * reloads it from the returned content URI, compresses it as JPEG at quality 40 and
     * Base64-encodes the bytes into base64String. A null URI does nothing. If decoding fails, bm
     * stays null and the second block's catch leaves base64String as it was.
     */
    private void convertUriToBase64(Uri uriImg) {
        if (uriImg != null) {
            Bitmap bm = null;
            try {
                bm = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uriImg);
                Log.e("TAG", "convertUriToBase64: ");
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                // insertImage adds a new entry to the device gallery on every call and returns
                // that entry's content URI as a string.
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bm, null, null);
                Uri uri = Uri.parse(path);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                byte[] imageInByte = stream.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, so the stored string contains
                // newlines.
                base64String = "data:image/png;base64," + Base64.encodeToString(imageInByte, Base64.DEFAULT);
                Log.e("TAG", "onActivityResult: ");
            } catch (Exception ex) {
                Log.d("", "onActivityResult: ");
            }
        }
    }

    /**
     * Makes a unique .jpg temp file in the app's external Pictures directory, named with the
     * prefix JPEG_, a yyyyMMdd_HHmmss timestamp and an underscore; createTempFile adds a random
     * part before the suffix. As side effects it sets both photoFile and currentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        photoFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = photoFile.getAbsolutePath();
        return photoFile;
    }

    /**
     * Returns whether write-storage access is granted. When it is not, it also asks through the
     * activity with request code 999 and returns false at once, without waiting for the user's
     * answer.
     */
    private boolean isStoragePermissionGranted() {
        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
            return false;
        } else
            return true;
    }

    /**
     * Stores the user bearer token in headersHashMap for updatePassword, then builds the dialog.
     * Each of the three eye icons toggles its own field between masked and visible text. The
     * submit button validates locally before any request is made.
     */
    private void popupPasswordChange() {
        headersHashMap = new HashMap<>();
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);

        final Dialog dialog = new Dialog(getContext(), R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_password_change);
        final EditText currentPasswordEt = dialog.findViewById(R.id.currentPassword_etId);
        final EditText newPasswordEt = dialog.findViewById(R.id.newPassword_etId);
        final EditText confirmPasswordEt = dialog.findViewById(R.id.confirmPassword_etId);
        final ImageView newPasswordIv = dialog.findViewById(R.id.newPwdToggle_ivId);
        final ImageView confirmPasswordIv = dialog.findViewById(R.id.confirmPwdToggle_ivId);
        final ImageView currentPasswordIv = dialog.findViewById(R.id.currentPwdToggle_ivId);

        // A one-element array because anonymous listeners can only capture final locals, yet must
        // flip this flag on each tap.
        final boolean[] isNewPwdShowing = {false};
        newPasswordIv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isNewPwdShowing[0]) {
                            isNewPwdShowing[0] = false;
                            newPasswordIv.setImageResource(R.drawable.ic_password_invisible);
                            // The PASSWORD variation masks the text again; VISIBLE_PASSWORD in the
                            // other branch shows it.
                            newPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            isNewPwdShowing[0] = true;
                            newPasswordIv.setImageResource(R.drawable.ic_show_password);
                            newPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                    }
                }
        );
        final boolean[] isConfirmPwdShowing = {false};
        confirmPasswordIv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isConfirmPwdShowing[0]) {
                            isConfirmPwdShowing[0] = false;
                            confirmPasswordIv.setImageResource(R.drawable.ic_password_invisible);
                            confirmPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            isConfirmPwdShowing[0] = true;
                            confirmPasswordIv.setImageResource(R.drawable.ic_show_password);
                            confirmPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                    }
                }
        );
        final boolean[] isCurrentPwdShowing = {false};
        currentPasswordIv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isCurrentPwdShowing[0]) {
                            isCurrentPwdShowing[0] = false;
                            currentPasswordIv.setImageResource(R.drawable.ic_password_invisible);
                            currentPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            isCurrentPwdShowing[0] = true;
                            currentPasswordIv.setImageResource(R.drawable.ic_show_password);
                            currentPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                    }
                }
        );

        Button submitBtn = dialog.findViewById(R.id.submitPassword_btnId);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String currentPwd = currentPasswordEt.getText().toString();
                final String newPwd = newPasswordEt.getText().toString();
                final String confirmPwd = confirmPasswordEt.getText().toString();

                // Each empty field is marked "Required" separately, so every missing field is
                // flagged in a single tap.
                if (currentPwd.isEmpty())
                    currentPasswordEt.setError("Required");

                if (newPwd.isEmpty())
                    newPasswordEt.setError("Required");

                if (confirmPwd.isEmpty())
                    confirmPasswordEt.setError("Required");

                // Checks run in order and stop at the first failure, which sets an error and
                // focus: the current password matches cachedPwd locally, the new one has at least
                // 8 characters, and the confirmation equals it. Example: "abc12345" passes the
                // length check (8), but a confirmation of "abc1234" yields "Password mismatch".
                if (!currentPwd.isEmpty() && !newPwd.isEmpty() && !confirmPwd.isEmpty()) {
                    // The comparison is made against the cached preference value, not checked with
                    // the server.
                    if (cachedPwd.equals(currentPwd)) {
                        if (newPwd.length() >= 8) {
                            if (newPwd.equals(confirmPwd)) {
                                // The dialog stays open while the request runs; success moves the
                                // user to the splash screen.
                                updatePassword(currentPwd, newPwd, confirmPwd);
                            } else {
                                confirmPasswordEt.setError("Password mismatch");
                                confirmPasswordEt.requestFocus();
                            }
                        } else {
                            newPasswordEt.setError("Minimum 8 characters");
                            newPasswordEt.requestFocus();
                        }
                    } else {
                        currentPasswordEt.setError("Invalid password");
                        currentPasswordEt.requestFocus();
                    }
                }

            }
        });
        dialog.show();
    }

    /**
     * Sends the current, new and confirmation passwords with the bearer headers. On success it
     * clears welcomeToken, removes the cached email, name and password, and opens SplashActivity;
     * the login type and profile id and photo keys are kept. Unlike logout, it does not finish the
     * host activity.
     */
    private void updatePassword(String currentPwd, String newPwd, String confirmPwd) {
        apiResponse.postChangePasswordResponse(headersHashMap, currentPwd, newPwd, confirmPwd).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject json = response.body();
                    Toast.makeText(getContext(), "password updated successfully", Toast.LENGTH_SHORT).show();
                    GlobalVar.welcomeToken = "";
                    sharedPreferences = mContext.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    // putString with null removes the key, so the next getPreference reads
                    // "DEFAULT" for it.
                    editor.putString("cached_email", null);
                    editor.putString("cached_f_name", null);
                    editor.putString("cached_pass", null);
                    editor.commit();
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "failed! try again", Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "onResponse: ");
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network failures and non-success replies show the same "failed! try again"
                // toast.
                Log.e("TAG", "onFailure: ");
                Toast.makeText(getContext(), "failed! try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Back and outside touches cannot cancel the question; "No" just closes it, and "Yes" calls
     * the server logout.
     */
    private void signOut() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage("Do you want to sign out?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DataBaseLogoutMethod();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Loads all six cached values from "login_cache"; any key that is missing, for example after
     * logout removed it, comes back as "DEFAULT".
     */
    private void getPreference() {
        pref = mContext.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
        cachedEmail = pref.getString("cached_email", "DEFAULT");
        cachedPwd = pref.getString("cached_pass", "DEFAULT");
        cachedName = pref.getString("cached_f_name", "DEFAULT");
        // This value selects between the normal and social login paths in onCreateView and on
        // refresh.
        loginType = pref.getString("cached_login_type", "DEFAULT");
        profileId = pref.getString("cached_profile_id", "DEFAULT");
        profilePhoto = pref.getString("cached_profile_photo", "DEFAULT");
    }

    /**
     * Shows the cached values as they are, so a missing key appears as "DEFAULT".
     */
    private void setInfo() {
        nameStrId.setText(cachedName);
        emailStrId.setText(cachedEmail);
    }

    /**
     * Sends a GET to the logout endpoint with the user bearer token. Only when the reply's
     * "status" reads "true" (ignoring case) does it clear the token and cached keys, open
     * LoginActivity and finish the host activity. Any other status, or a missing key, just closes
     * the dialog.
     */
    public void DataBaseLogoutMethod() {
        String url = GlobalVar.API_BASE_URL + "api/logout";

        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // the response is already constructed as a JSONObject!
                        try {
                            // getString coerces non-string values, so a boolean reply such as
                            // {"status":true} reads as "true" and passes the check below.
                            String status = response.getString("status");
                            if (status.equalsIgnoreCase("true")) {
                                GlobalVar.welcomeToken = "";
                                sharedPreferences = mContext.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putString("cached_email", null);
                                editor.putString("cached_f_name", null);
                                editor.putString("cached_pass", null);
                                // Removes seven keys, more than updatePassword clears, so no
                                // cached identity or login type survives a sign-out.
                                editor.putString("user_type", null);
                                editor.putString("cached_profile_photo", null);
                                editor.putString("cached_profile_id", null);
                                editor.putString("cached_login_type", null);
                                editor.commit();

                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                // Finishing the host activity keeps Back from returning to this
                                // signed-out profile.
                                getActivity().finish();
                            }
                        } catch (Exception ex) {
                            // A missing or unreadable status is only logged; the dialog is still
                            // dismissed below.
                            Log.d("", "onResponse: ");
                        }
                        loading.dismiss();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                // Logout authorizes with the user bearer token, while LoginMethod and login send
                // the welcome token.
                headers.put("Authorization", GlobalVar.userBearerToken);
                return headers;
            }
        };
        // Only the cache is cleared when the request finishes; unlike LoginMethod, this queue is
        // not stopped.
        final RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        requestQueue.add(jsonRequest);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // When all Requests Finished.
                requestQueue.getCache().clear();
            }
        });
    }

    /**
     * Does no refreshing; the profile data reloads only on creation or on a pull-to-refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
