/*
 * Runs the app's main screen: a side drawer, a bottom bar that switches fragments inside one
 * container, and a top bar with cart, search, profile and voice-search entries. On creation it
 * clears the checked flag on every cached cart entry, loads drawer pages from the server and reads
 * the cached login from shared preferences. It then signs in again, by email and password through
 * Volley or through a social login call through Retrofit, and stores the returned bearer token in
 * GlobalVar. After a sign-in response, callAllData starts a timer that keeps polling the order
 * timeline and fills the bottom sheet with the first order's status and delivery person. Fragments
 * are switched by hiding the one held in activeFragment and showing the next, and in-app updates
 * are checked on create and resumed on resume.
 */
package apps.medicine.medquicker.all_activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.AddToCartInterface;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_fragments.ChatFragment;
import apps.medicine.medquicker.all_fragments.HomeFragment;
import apps.medicine.medquicker.all_fragments.OrderFragment;
import apps.medicine.medquicker.all_fragments.PrescriptionFragment;
import apps.medicine.medquicker.all_fragments.ProfileFragment;
import apps.medicine.medquicker.all_recycler_view_adapter.MenuRecyclerViewAdapter;
import apps.medicine.medquicker.bottom_sheet.DriverRatingBottomSheet;
import apps.medicine.medquicker.data_model.CartDataModel;
import apps.medicine.medquicker.data_model.TrackingOrderItemModel;
import apps.medicine.medquicker.data_model.menu_model.MenuDataModel;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.MessageDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AddToCartInterface so other screens can change the cart badge text through addToCart.
 */
public class MainActivity extends AppCompatActivity implements AddToCartInterface {

    /**
     * Drawer entries, filled by the menu callback in onCreate: "Home" first, then the server
     * pages, then "Sign Out" last.
     */
    private List<MenuDataModel> menuDataModelList;
    private FrameLayout frameLayout;
    /**
     * Assigned only when polling starts in checkBottomSheetOderStatus; the more-orders click
     * collapses the sheet through it.
     */
    private BottomSheetBehavior behavior;
    private LinearLayout bottomSheetContainer,
            moreContainer;
    private TextView orderIdTv, actionBarTitleTv,
            cartItemTv, notificationItemTv,
            deliveryPersonNameTv, deliveryPersonPhoneTv,
            deliveryPersonEmailTv;
    private Button orderDetailsBtn;
    /**
     * Delivery person details from the latest poll that included them; the call button and the
     * order-details intent read these fields at click time.
     */
    private String emailAddress, mobileFinal, fullName;
    private CircularImageView callBtnCiv,
            profileIconIv;
    private RelativeLayout totalNotificationContainer,
            deliveryPersonProfileContainer,
            totalCartItemContainer;
    private ImageView searchIconIv;
    private NavigationView mNavigationView;
    private ImageView mCustomHamburgMenuId;
    private DrawerLayout mDrawerLayout;
    private RecyclerView menuRv;
    private Context mContext;
    private ApiResponse apiResponse;
    private CardView voiceSearchBtn;
    /**
     * Request code for the speech recognizer result, kept apart from MY_REQUEST_CODE (1111) so
     * onActivityResult can tell the two flows apart.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    private boolean flag = true;
    boolean isExpanded = true;
    /**
     * Password login endpoint, built from the shared API base URL plus the login path.
     */
    private String loginUrl = GlobalVar.API_BASE_URL + "api/auth/login";
    private SharedPreferences pref;

    private BottomNavigationView bottomNavigationView;

    /**
     * Each tab fragment is created once per activity instance and reused: home is added in
     * onCreate, the others are added hidden the first time their tab is picked.
     */
    private Fragment homeFragment = new HomeFragment();
    private Fragment chatFragment = new ChatFragment();
    private Fragment prescriptionFragment = new PrescriptionFragment();
    private Fragment orderFragment = new OrderFragment();
    private Fragment profileFragment = new ProfileFragment();

    /**
     * Each flag stays true until its fragment has been added to the container, so navListener adds
     * each one only once.
     */
    private boolean chatFlag = true;
    private boolean prescriptionFlag = true;
    private boolean orderFlag = true;
    /**
     * Fragment currently shown; nextFragment hides it before showing the next one, so it must
     * always refer to a fragment that has been added.
     */
    private Fragment activeFragment = homeFragment;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Filled by getPreference; any key missing from the login cache comes back as "DEFAULT".
     */
    private String cachedEmail, cachedPwd, cachedName, profilePhoto, profileId, loginType;
    private int type;
    /**
     * Identifies the in-app update flow's result in onActivityResult.
     */
    private final int MY_REQUEST_CODE = 1111;
    /**
     * Created when polling starts and cancelled in onDestroy, which stops further polls.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //find context
        mContext = getApplicationContext();

        //hide action bar
        getSupportActionBar().hide();

        //all initialization
        allInitialization();

        //all event click listener
        allEventClickListener();

        // The order sheet and the notification badge stay hidden until a poll finds an order.
        bottomSheetContainer.setVisibility(View.GONE);
        notificationItemTv.setVisibility(View.GONE);


        // Replaces each cached cart entry with a new CartDataModel that copies the listed fields
        // but forces itemIsChecked to false, so no item starts out selected on this screen.
        if (GlobalVar.gAllCartList.size() > 0) {
            for (int i = 0; i < GlobalVar.gAllCartList.size(); i++) {
                String slug = GlobalVar.gAllCartList.get(i).getSlug();
                String imageUrl = GlobalVar.gAllCartList.get(i).getImageUrl();
                String title = GlobalVar.gAllCartList.get(i).getTitle();
                String id = GlobalVar.gAllCartList.get(i).getId();
                String genericName = GlobalVar.gAllCartList.get(i).getGenericName();
                String type = GlobalVar.gAllCartList.get(i).getType();
                Double price = GlobalVar.gAllCartList.get(i).getPrice();
                Double totalPrice = GlobalVar.gAllCartList.get(i).getTotalPrice();
                int itemCount = GlobalVar.gAllCartList.get(i).getItemCount();
                int maxItem = GlobalVar.gAllCartList.get(i).getMaxItem();
                int minItem = GlobalVar.gAllCartList.get(i).getMinItem();


                //update cart model
                CartDataModel cm = new CartDataModel();
                cm.setSlug(slug);
                cm.setImageUrl(imageUrl);
                cm.setTitle(title);
                cm.setId(id);
                cm.setGenericName(genericName);
                cm.setPrice(price);
                cm.setType(type);
                cm.setItemIsChecked(false);

                cm.setTotalPrice(totalPrice);
                cm.setItemCount(itemCount);
                cm.setMaxItem(maxItem);
                cm.setMinItem(minItem);

                // set keeps the list size, so the index loop stays valid while entries are
                // replaced in place.
                GlobalVar.gAllCartList.set(i, cm);
            }
        }
        //end if


        //Cart item TextView
        GlobalVar.gCartTv = cartItemTv;
        //use this array list to acquire cartDataModelList
        if (GlobalVar.gCartDataModelList.size() > 0) {
            // The badge shows how many entries gCartDataModelList holds, for example "3" for three
            // entries; an empty list hides the badge.
            GlobalVar.gCartTv.setVisibility(View.VISIBLE);
            GlobalVar.gCartTv.setText(GlobalVar.gCartDataModelList.size() + "");
        } else {
            GlobalVar.gCartTv.setVisibility(View.GONE);
        }

        //retrofit api
        HashMap<String, String> myMap = new HashMap<>();
        // The menu request uses the welcome token, because it runs before any user token exists.
        myMap.put("Content-Type", "application/json");
        myMap.put("Authorization", GlobalVar.welcomeToken);
        // apiResponse is created here, before login and polling run, because both of them reuse
        // it.
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        apiResponse.getMenuResponse(myMap).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, retrofit2.Response<JsonArray> response) {
                // A successful response builds the drawer as "Home", then each page whose
                // display_on is not "1", then "Sign Out"; for pages with display_on "1" and "2"
                // only the second is listed. A failed response leaves the drawer list empty.
                if (response.isSuccessful()) {
                    JsonArray myJsonArray = response.body();
                    MenuDataModel menuDataModel1 = new MenuDataModel();
                    menuDataModel1.setPage_title("Home");
                    menuDataModelList.add(menuDataModel1);
                    for (JsonElement myElement : myJsonArray) {
                        JsonObject myObject = myElement.getAsJsonObject();
                        String page_title_text = myObject.get("page_title").getAsString();
                        String slug_text = myObject.get("slug").getAsString();
                        String display_on_text = myObject.get("display_on").getAsString();

                        // The comparison is on the string value, so only the text "1" (case
                        // ignored) hides a page.
                        if (!display_on_text.equalsIgnoreCase("1")) {
                            MenuDataModel menuDataModel = new MenuDataModel();
                            menuDataModel.setPage_title(page_title_text);
                            menuDataModel.setSlug(slug_text);
                            menuDataModelList.add(menuDataModel);
                        }
                    }
                    MenuDataModel menuDataModel2 = new MenuDataModel();
                    menuDataModel2.setPage_title("Sign Out");
                    menuDataModelList.add(menuDataModel2);

                    // Instance of Menu Data Model List
                    final MenuRecyclerViewAdapter myAdapter = new MenuRecyclerViewAdapter(
                            MainActivity.this,
                            menuDataModelList
                    );
                    // set the Adapter on Data Model List View
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    // The adapter is set only after the whole list is built, so the drawer never
                    // shows a partial menu.
                    menuRv.setLayoutManager(linearLayoutManager);
                    menuRv.setAdapter(myAdapter);
                    menuRv.setNestedScrollingEnabled(false);
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // On a network failure only a log is written and the drawer stays empty.
                Log.e("TAG", "onFailure: ");
            }
        });

        // Picking a drawer item marks it checked and closes the drawer; returning true keeps the
        // selection highlighted.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                final Menu menu = mNavigationView.getMenu();
                item.setChecked(true);
                mDrawerLayout.closeDrawers();
                mDrawerLayout.closeDrawer(Gravity.START);
                return true;
            }
        });

        // Bottom-bar picks go to navListener; right after this the home fragment is added to the
        // container under tag "1", so nextFragment has a visible fragment to hide on the first tab
        // switch.
        bottomNavigationView.setOnNavigationItemSelectedListener(navListener);

        //default fragment
        fragmentManager.beginTransaction().add(R.id.viewContainerId, homeFragment, "1").commit();

        //get cached data from shared prefference
        getPreference();

        // Chooses the sign-in path from the cached login type: "normal" uses the password login,
        // "Facebook" the social login with that type, and any other value, including "DEFAULT"
        // when nothing is cached, the social login with type "Google". getPreference must run
        // first, since it fills loginType.
        if (loginType.equalsIgnoreCase("normal")) {

            //login api for normal login
            LoginMethod();

        } else if (loginType.equalsIgnoreCase("Facebook")) {

            //fb login api
            login(cachedName, cachedEmail, profilePhoto, profileId, "Facebook");

        } else {
            //google login api
            login(cachedName, cachedEmail, profilePhoto, profileId, "Google");

        }

        //set action bar title empty
        actionBarTitleTv.setText("");


        //set frame layout margin
        setMargins(frameLayout, 0, 0, 0, 170);


        //check app update
        checkUpdate();

    }


    /**
     * Login from preference api
     */
    public void LoginMethod() {
        // The body carries the cached email and password as login_id and password; a JSONException
        // is only logged and leaves the body without those keys.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("login_id", cachedEmail);
            jsonBody.put("password", cachedPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POST to the login endpoint with the JSON body; Volley delivers the listener callbacks on
        // the main thread, so callAllData starts polling from there.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                loginUrl, jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            // A status of "0" skips storing a token; any other status reads
                            // user_info.token and stores it as "Bearer <token>". callAllData runs
                            // in both cases, so polling uses whatever userBearerToken holds at
                            // that moment.
                            if (!status.equalsIgnoreCase("0")) {
                                String searchKey = "token";
                                // The token is read from a second JSONObject parsed from the
                                // response text, under user_info.
                                JSONObject tokenJson = new JSONObject(String.valueOf(response));
                                JSONObject userInfo = tokenJson.getJSONObject("user_info");
                                String tokenKey = userInfo.getString(searchKey);
                                GlobalVar.userBearerToken = "Bearer " + tokenKey;
                            }
                            callAllData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, network or HTTP, shows the same invalid-credentials toast,
                // and polling does not start.
                VolleyLog.d("Error", "Error: " + error.getMessage());
                Toast.makeText(mContext, "Invalid email id or password", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.welcomeToken);
                return headers;
            }
        };

        // A new request queue is built for each call to this method.
        RequestQueue queue = Volley.newRequestQueue(mContext);

        // Adding request to request queue
        queue.add(jsonObjReq);

        // After each request on this queue finishes, the queue's response cache is cleared.
        queue.addRequestFinishedListener(
                new RequestQueue.RequestFinishedListener<Object>() {
                    @Override
                    public void onRequestFinished(
                            Request<Object> request) {
                        queue.getCache().clear();
                    }
                });
    } // end of LoginMethod


    /******************************************************************************************
     * <h1>Social login using retrofit api</h1>
     * this method is used to login user
     * via retrofit api
     *
     * @param name       social account full name
     * @param email      social account email
     * @param photo      social account photo
     * @param profile_id social account id
     * @param login_type login type fb/google
     ******************************************************************************************/
    private void login(String name, String email,
                       String photo, String profile_id,
                       String login_type) {

        // Only the Authorization header is set here; the content type comes from the RequestBody
        // media type.
        HashMap<String, String> myMap = new HashMap<>();
        myMap.put("Authorization", GlobalVar.welcomeToken);

        // The call is skipped with a toast only when all four values are null or empty; a single
        // present value is enough to send the request.
        if (GlobalVar.isNullOrEmpty(name) &&
                GlobalVar.isNullOrEmpty(email) &&
                GlobalVar.isNullOrEmpty(photo) &&
                GlobalVar.isNullOrEmpty(profile_id)) {
            Toast.makeText(mContext, "Try again later.", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Body shape sent to the social endpoint: login_id, full_name and photo at the top
                // level, plus social_id_info holding id and type.
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("login_id", email);
                jsonBody.put("full_name", name);
                jsonBody.put("photo", photo);

                JSONObject idTypeJsonBody = new JSONObject();
                idTypeJsonBody.put("id", profile_id);
                idTypeJsonBody.put("type", login_type);
                jsonBody.put("social_id_info", idTypeJsonBody);

                // Wraps the JSON text as a UTF-8 application/json body for Retrofit.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonBody.toString());

                apiResponse.postFbResponse(myMap, requestBody).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        // A successful response with a body stores user_info.token as the bearer
                        // token; a successful response with an empty body stores nothing but still
                        // starts polling.
                        if (response.isSuccessful()) {
                            JsonObject myJsonObject = response.body();

                            if (myJsonObject != null) {
                                JsonObject userInfoObj = myJsonObject.getAsJsonObject("user_info");
                                String tokenTxt = userInfoObj.get("token").getAsString();
                                GlobalVar.userBearerToken = "Bearer " + tokenTxt;
                            }
                            callAllData();
                            Log.e("TAG", "onResponse: ");
                        } else {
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
                // This log runs right after the call is queued, before any response arrives.
                Log.e("TAG", "onCreate: " + jsonBody.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Runs after a sign-in response and starts the order-status polling.
     */
    private void callAllData() {
        checkBottomSheetOderStatus();
    }

    /**
     * this method is used to check
     * app update
     * if there any new update is available
     * following method will update the app
     * in play-store
     **/
    private void checkUpdate() {

        // Asks Play for update info. Only when an update is available and the immediate type is
        // allowed does it start the full-screen update flow, whose result comes back to
        // onActivityResult under MY_REQUEST_CODE. An UNKNOWN state shows a toast, and every other
        // state does nothing.
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(mContext);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE,
                            this, MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UNKNOWN) {
                Toast.makeText(mContext, "Unknown", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void checkBottomSheetOderStatus() {
        // BottomSheetBehavior.from throws unless the container's layout params carry a bottom
        // sheet behavior inside a CoordinatorLayout.
        behavior = BottomSheetBehavior.from(bottomSheetContainer);

        final TextView currentProductStatusTv = findViewById(R.id.currentProductStatus_tvId);
        final ImageView statusImageIv = findViewById(R.id.statusImage_ivId);

        // The headers are built once, so every poll sends the token that was stored when polling
        // started.
        HashMap<String, String> myMap = new HashMap<>();
        myMap.put("Content-Type", "application/json");
        myMap.put("Authorization", GlobalVar.userBearerToken);

        // The Timer fires on its own background thread; the Handler is created on the thread that
        // starts polling (the main thread, from the sign-in callbacks), and posting the runnable
        // to it starts each request there.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                apiResponse.getTimelineStatusResponse(myMap).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        // Only a successful response with a body is parsed; a success with no body
                        // leaves the sheet as it was.
                        if (response.isSuccessful()) {
                            JsonObject myJsonObject = response.body();
                            if (myJsonObject != null) {
                                List<TrackingOrderItemModel> newOrderItemModelList = new ArrayList<>();
                                JsonArray myJsonArray = myJsonObject.getAsJsonArray("data");
                                // The sheet is shown only when the data array exists and its text
                                // contains "status"; a missing or empty array leaves the sheet
                                // unchanged.
                                if (myJsonArray != null && myJsonArray.toString().contains("status")) {
                                    bottomSheetContainer.setVisibility(View.VISIBLE);
                                    // The bottom margin grows from 170 to 350 pixels so the
                                    // visible sheet does not cover the fragment content; the hide
                                    // paths set it back to 170.
                                    setMargins(frameLayout, 0, 0, 0, 350);

                                    // The more link appears only when there are at least two
                                    // orders; with 3 orders it is visible, with 1 it is gone.
                                    if (myJsonArray.size() > 1) {
                                        moreContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        moreContainer.setVisibility(View.GONE);
                                    }

                                    // only the first order is shown in the bottom sheet
                                    for (JsonElement myElement : myJsonArray) {
                                        // Each of these keys must be present: get returns null for
                                        // a missing key and getAsString on null throws.
                                        JsonObject myObject = myElement.getAsJsonObject();
                                        String status_text = myObject.get("status").getAsString();

                                        String order_id_text = myObject.get("order_id").getAsString();
                                        String shipping_address_text = myObject.get("shipping_address").getAsString();
                                        String billing_address_text = myObject.get("billing_address").getAsString();
                                        String created_date_text = myObject.get("created_at").getAsString();
                                        String total_amount_text = myObject.get("total_amount").getAsString();
                                        String total_payable_text = myObject.get("total_payable").getAsString();
                                        String vat_amount_text = myObject.get("vat_amount").getAsString();
                                        String delivery_fee_text = myObject.get("delivery_fee").getAsString();
                                        String discount_text = myObject.get("discount").getAsString();
                                        String choose_payment_type_text = myObject.get("choose_payment_type").getAsString();


                                        // Builds one TrackingOrderItemModel per entry of
                                        // order_items_info; price, product_title and qty must be
                                        // present on each entry.
                                        JsonArray jsonArray = myObject.getAsJsonArray("order_items_info");
                                        for (JsonElement element : jsonArray) {
                                            //order_items_info loop
                                            JsonObject orderItemObject = element.getAsJsonObject();
                                            String price_text = orderItemObject.get("price").getAsString();
                                            String product_title_text = orderItemObject.get("product_title").getAsString();
                                            String qty_text = orderItemObject.get("qty").getAsString();

                                            //product_photo_info
                                            String imageUrl_text = null;
                                            // The photo array is optional: an absent key gives
                                            // null, and a value that is not an array throws and is
                                            // caught, also leaving null.
                                            JsonArray productPhotoJsonArray = null;
                                            try {
                                                productPhotoJsonArray = orderItemObject.getAsJsonArray("product_photo_info");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (productPhotoJsonArray != null) {
                                                // When several photos exist the last readable
                                                // "content" wins; with none, the item's image stays
                                                // null.
                                                for (JsonElement element2 : productPhotoJsonArray) {
                                                    JsonObject myObject2 = element2.getAsJsonObject();
                                                    try {
                                                        imageUrl_text = myObject2.get("content").getAsString();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            TrackingOrderItemModel trackingOrderItemModel = new TrackingOrderItemModel();
                                            trackingOrderItemModel.setProductImage(imageUrl_text);
                                            trackingOrderItemModel.setProductName(product_title_text);
                                            trackingOrderItemModel.setPrice(price_text);
                                            trackingOrderItemModel.setQty(qty_text);
                                            newOrderItemModelList.add(trackingOrderItemModel);
                                        }

                                        //delivery_timeline_info
                                        JsonArray jsonDeliveryArray = myObject.getAsJsonArray("delivery_timeline_info");

                                        // The global timeline date list is replaced on each poll
                                        // and gets each created_at in the order the server sends
                                        // them.
                                        GlobalVar.gTimelineDates = new ArrayList<>();
                                        // Starts as the order's status and is overwritten by each
                                        // timeline entry, so the last entry decides: ids "1", "2",
                                        // "3" give "3", and an empty timeline keeps the status
                                        // value.
                                        String timeline_id_text = status_text;
                                        for (JsonElement element3 : jsonDeliveryArray) {
                                            JsonObject myObject3 = element3.getAsJsonObject();
                                            timeline_id_text = myObject3.get("timeline_id").getAsString();
                                            String created_at_text = myObject3.get("created_at").getAsString();
                                            GlobalVar.gTimelineDates.add(created_at_text);
                                            Log.e("TAG", "onResponse: ");
                                        }
                                        //end loop

                                        //delivery_person_info
                                        JsonObject deliveryPersonInfoObject = null;
                                        try {
                                            // Missing delivery person info gives null; a value
                                            // that is not an object throws and is caught, also
                                            // leaving null.
                                            deliveryPersonInfoObject = myObject.getAsJsonObject("delivery_person_info");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (deliveryPersonInfoObject != null) {
                                            //getUser object
                                            JsonObject userObject = deliveryPersonInfoObject.getAsJsonObject("user");
                                            // Email must be present, while mobile is optional: if
                                            // reading it throws, mobileFinal keeps its value from
                                            // an earlier poll.
                                            emailAddress = userObject.get("email").getAsString();
                                            try {
                                                mobileFinal = userObject.get("mobile").getAsString();
                                                Log.e("TAG", "onResponse: ");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            //getUserInfo object
                                            JsonObject userInfoObj = userObject.getAsJsonObject("user_info");
                                            fullName = userInfoObj.get("full_name").getAsString();

                                            deliveryPersonNameTv.setText(fullName);

                                            // With no mobile number both the phone row and the
                                            // call button are hidden, so no empty number can be
                                            // dialed from here.
                                            if (GlobalVar.isNullOrEmpty(mobileFinal)) {
                                                //show gone
                                                deliveryPersonPhoneTv.setVisibility(View.GONE);
                                                callBtnCiv.setVisibility(View.GONE);
                                            } else {
                                                //show visible
                                                deliveryPersonPhoneTv.setVisibility(View.VISIBLE);
                                                callBtnCiv.setVisibility(View.VISIBLE);
                                                deliveryPersonPhoneTv.setText(mobileFinal);
                                            }

                                            if (GlobalVar.isNullOrEmpty(emailAddress)) {
                                                //show gone
                                                deliveryPersonEmailTv.setVisibility(View.GONE);
                                            } else {
                                                //show visible
                                                deliveryPersonEmailTv.setVisibility(View.VISIBLE);
                                                deliveryPersonEmailTv.setText(emailAddress);
                                            }


                                            //show container
                                            deliveryPersonProfileContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            // Without delivery person info the profile block is
                                            // hidden, but the name, phone and email fields keep
                                            // their earlier values for the details intent.
                                            deliveryPersonProfileContainer.setVisibility(View.GONE);
                                        }
                                        //delivery_person_info end

                                        if (Integer.parseInt(timeline_id_text) <= 8) {
                                            //get name of current product status
                                            String current_status_text = null;
                                            String status_image = null;

                                            try {
                                                // Timeline ids 1 to 8 map to gStatusList at index id
                                                // minus one, so id "3" reads entry 2; this needs ids
                                                // of at least 1 and a status list at least that
                                                // long, since only NumberFormatException is caught.
                                                // Ids above 8 take the rating branch.
                                                current_status_text = GlobalVar.gStatusList.get(Integer.parseInt(timeline_id_text) - 1).getTimelineTitle();
                                            } catch (NumberFormatException nfe) {
                                                nfe.printStackTrace();
                                            }

                                            //get status image of current product status
                                            try {
                                                status_image = GlobalVar.gStatusList.get(Integer.parseInt(timeline_id_text) - 1).getTimelineImage();
                                            } catch (NumberFormatException nfe) {
                                                nfe.printStackTrace();
                                            }

                                            currentProductStatusTv.setText(current_status_text);

                                            //set status image
                                            try {
                                                // Loads the status image with a placeholder shown
                                                // while loading; any exception thrown while building
                                                // the request is only logged.
                                                Picasso.get().load(status_image)
                                                        .placeholder(R.drawable.placeholder_image)
                                                        .into(statusImageIv);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        } else {
                                            // Past step 8 the order sheet is hidden and a new
                                            // rating sheet is shown under tag "newbottom", on
                                            // every poll that still reports such an id; show can
                                            // throw if the state is already saved, and that is
                                            // caught.
                                            bottomSheetContainer.setVisibility(View.GONE);
                                            DriverRatingBottomSheet driverRatingBottomSheet = new DriverRatingBottomSheet();
                                            try {
                                                driverRatingBottomSheet.show(getSupportFragmentManager(),
                                                        "newbottom");
                                            } catch (Exception e) {
                                                Log.d("", "onClick: ");
                                            }
                                        }

                                        // Labels the order, for example "ID #123" for order id
                                        // "123".
                                        orderIdTv.setText("ID #" + order_id_text);

                                        // Final copies let the click listener capture this poll's
                                        // values; the listener is replaced on each poll, so the
                                        // button always opens the latest first order. The delivery
                                        // name, phone and email are read from fields at click time
                                        // instead.
                                        final String finalTimeline_id_text = timeline_id_text;
                                        final String finalOrder_id_text = order_id_text;
                                        final String finalShipping_address_text = shipping_address_text;
                                        final String finalBilling_address_text = billing_address_text;
                                        final String finalCreated_date_text = created_date_text;
                                        final String finalTotal_amount_text = total_amount_text;
                                        final String finalTotal_payable_text = total_payable_text;
                                        final String finalVat_amount_text = vat_amount_text;
                                        final String finalDelivery_fee_text = delivery_fee_text;
                                        final String finalDiscount_text = discount_text;
                                        final String finalChoose_payment_type_text = choose_payment_type_text;

                                        orderDetailsBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, TrackingActivity.class);
                                                intent.putExtra("orderId", finalOrder_id_text);
                                                intent.putExtra("full_name", fullName);
                                                intent.putExtra("phone_number", mobileFinal);
                                                intent.putExtra("email_address", emailAddress);
                                                intent.putExtra("orderDate", finalCreated_date_text);
                                                intent.putExtra("status", finalTimeline_id_text);
                                                intent.putExtra("shippingAddress", finalShipping_address_text);
                                                intent.putExtra("billingAddress", finalBilling_address_text);
                                                intent.putExtra("totalAmount", finalTotal_amount_text);
                                                intent.putExtra("totalPayable", finalTotal_payable_text);
                                                intent.putExtra("vatAmount", finalVat_amount_text);
                                                intent.putExtra("deliveryFee", finalDelivery_fee_text);
                                                intent.putExtra("discount", finalDiscount_text);
                                                intent.putExtra("choosePaymentType", finalChoose_payment_type_text);
                                                // The item list travels as a Serializable extra
                                                // under "trackingItemList", which works only if
                                                // every item in it is serializable as well.
                                                intent.putExtra("trackingItemList", (Serializable) newOrderItemModelList);
                                                startActivity(intent);
                                            }
                                        });
                                        // Stops after the first order, so later orders affect only
                                        // the more link's visibility.
                                        break;
                                    }
                                    //end main loop

                                    Log.e("currentProductStatus", "onResponse: ");
                                }
                            }

                        } else {
                            // A non-success response hides the sheet and restores the 170-pixel
                            // bottom margin.
                            bottomSheetContainer.setVisibility(View.GONE);
                            setMargins(frameLayout, 0, 0, 0, 170);
                            Log.e("TAG", "onResponse: ");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure also hides the sheet and restores the margin.
                        bottomSheetContainer.setVisibility(View.GONE);
                        setMargins(frameLayout, 0, 0, 0, 170);
                        Log.e("TAG", "onFailure: ");
                    }
                });
            }
        };

        // First poll after 10 ms, then every 250000 ms (250 seconds), until onDestroy cancels the
        // timer.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        };

        // The task only posts the runnable, so the request and all view updates start on the
        // handler's thread instead of the timer thread.
        timer.schedule(task, 10L, 250000L);
    }


    /**
     * @param phoneNumber dial number
     *                    <h1>This method is used to call</h1>
     *                    any number
     *                    using built in
     *                    android dial app
     */
    private void callThisNumber(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // it needs no call permission; any exception, such as no dialer app, is ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (Exception ec) {
        }
    }

    /**
     * @param view   view id
     * @param left   left margin
     * @param top    top margin
     * @param right  right margin
     * @param bottom bottom margin
     *               <h1>Set Margin to FrameLayout</h1>
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        // Margins are in pixels and apply only when the view's params support margins; otherwise
        // nothing changes. requestLayout makes the new margins take effect, for example the
        // container's bottom margin moving between 170 and 350.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * to initialize all event click Listener
     * initiate from here
     */
    private void allEventClickListener() {

        callBtnCiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever mobile number the last poll stored.
                callThisNumber(mobileFinal);
            }
        });

        moreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the order tab triggers navListener, which adds the order fragment the
                // first time and shows it; that has to happen before nextFragment here, which only
                // hides and shows fragments that are already added.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomNavigationView.setSelectedItemId(R.id.orderNavId);
                actionBarTitleTv.setText("");
                nextFragment(orderFragment);
            }
        });

        searchIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens voice search without a searchResult extra, unlike the voice input path,
                // which passes the spoken text.
                startActivity(new Intent(MainActivity.this, VoiceSearchActivity.class));
            }
        });

        profileIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queues a pop for each back-stack entry, then replaces the container's fragments
                // with the profile fragment; the replace goes on the back stack, so popping it
                // brings the earlier fragments back.
                FragmentManager fm = getSupportFragmentManager();
                for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                    fm.popBackStack();
                }

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.viewContainerId, profileFragment);
                profileFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                profileFragment.setExitTransition(new Slide(Gravity.LEFT));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        totalCartItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CartActivity.class));
            }
        });

        totalNotificationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifications are not loaded; tapping the badge only shows a fixed toast.
                Toast.makeText(mContext, "You have currently no notifications", Toast.LENGTH_SHORT).show();
            }
        });

        mCustomHamburgMenuId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge, matching how the drawer listener closes
                // it.
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        voiceSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts speech input; the result comes back in onActivityResult under
                // REQ_CODE_SPEECH_INPUT.
                startVoiceInput();
            }
        });
    }

    private void allInitialization() {
        // Must run after setContentView and before allEventClickListener, because the listeners
        // and onCreate use every view found here.
        menuDataModelList = new ArrayList<>();

        frameLayout = findViewById(R.id.viewContainerId);
        menuRv = findViewById(R.id.menu_rvId);

        deliveryPersonProfileContainer = findViewById(R.id.deliveryPersonProfile_ContainerId);
        callBtnCiv = findViewById(R.id.callBtn_civId);
        deliveryPersonNameTv = findViewById(R.id.deliveryPersonName_tvId);
        deliveryPersonPhoneTv = findViewById(R.id.deliveryPersonPhone_tvId);
        deliveryPersonEmailTv = findViewById(R.id.deliveryPersonEmail_tvId);
        orderIdTv = findViewById(R.id.orderId_tvId);
        moreContainer = findViewById(R.id.more_containerId);
        orderDetailsBtn = findViewById(R.id.orderDetails_btnId);
        // The title view is shared through GlobalVar so other screens can set the top-bar title.
        GlobalVar.gActionBarTitle = actionBarTitleTv = findViewById(R.id.actionBarTitle_tvId);
        bottomSheetContainer = findViewById(R.id.bottomSheet_containerId);

        searchIconIv = findViewById(R.id.searchIcon_ivId);
        profileIconIv = findViewById(R.id.profileIcon_ivId);
        notificationItemTv = findViewById(R.id.notificationItem_tvId);
        cartItemTv = findViewById(R.id.cartItem_tvId);
        totalCartItemContainer = findViewById(R.id.totalCartItemContainer_Id);
        totalNotificationContainer = findViewById(R.id.totalNotificationId);
        bottomNavigationView = findViewById(R.id.customBottomBar);
        // The bottom bar and drawer are also published in GlobalVar so other screens can reach
        // them.
        GlobalVar.bottomNavigationView = bottomNavigationView;

        voiceSearchBtn = findViewById(R.id.voiceSearch_btnId);
        mDrawerLayout = findViewById(R.id.drawerLayoutId);
        GlobalVar.gDrawerLayout = mDrawerLayout;
        mCustomHamburgMenuId = findViewById(R.id.menu_button_id);
        mNavigationView = findViewById(R.id.nav_view);

    }

    // add to cart by interface
    @Override
    public void addToCart(String addToCart) {
        // Only the badge text changes here; its visibility is set once in onCreate from the cart
        // list size.
        cartItemTv.setText(addToCart);
    }

    /**
     * Each pick first clears the whole back stack, for example a profile fragment opened from the
     * top bar, then shows the tab's fragment. Non-home tabs add their fragment hidden on first
     * use, under tags "2", "3" and "4". The cartNavId item shows the prescription fragment and the
     * profileNavId item shows the chat fragment.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            //clear back stack
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            switch (item.getItemId()) {
                case R.id.homeNavId:
                    // isHomePage tells onBackPressed whether to return to home or to offer to
                    // exit.
                    GlobalVar.isHomePage = true;
                    actionBarTitleTv.setText("");
                    //call home frag
                    nextFragment(homeFragment);
                    break;

                case R.id.cartNavId:
                    GlobalVar.isHomePage = false;
                    if (prescriptionFlag) {
                        prescriptionFlag = false;
                        fragmentManager.beginTransaction().add(R.id.viewContainerId, prescriptionFragment, "2").hide(prescriptionFragment).commit();
                    }
                    actionBarTitleTv.setText("");
                    nextFragment(prescriptionFragment);
                    break;

                case R.id.orderNavId:
                    GlobalVar.isHomePage = false;
                    if (orderFlag) {
                        orderFlag = false;
                        fragmentManager.beginTransaction().add(R.id.viewContainerId, orderFragment, "3").hide(orderFragment).commit();
                    }
                    actionBarTitleTv.setText("");
                    nextFragment(orderFragment);

                    break;

                case R.id.profileNavId:
                    GlobalVar.isHomePage = false;
                    if (chatFlag) {
                        chatFlag = false;
                        fragmentManager.beginTransaction().add(R.id.viewContainerId, chatFragment, "4").hide(chatFragment).commit();
                    }
                    actionBarTitleTv.setText("");
                    nextFragment(chatFragment);
                    break;
            }
            // Returning true marks the tapped item as selected in the bar.
            return true;
        }
    };


    /**
     * this method is used to run voice input with layout
     **/
    private void startVoiceInput() {
        // Asks for free-form speech in the device's default locale with a prompt; if no recognizer
        // app exists, ActivityNotFoundException is caught and nothing happens.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello, How can I help you?");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed update runs checkUpdate again, which restarts the immediate flow
        // if the update is still available; a successful one shows a toast.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                checkUpdate();
                Log.e("Update flow failed", "onActivityResult: " + "Update flow failed! Result code: " + resultCode);
                // If the update is cancelled or fails,
                // you can request to start the update again.
            } else {
                Toast.makeText(mContext, "onActivityResult: Update Successful!", Toast.LENGTH_SHORT).show();
            }
        }

        // The first recognized phrase is sent to VoiceSearchActivity as the searchResult extra.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result.get(0) != null) {
                        Intent intent = new Intent(this, VoiceSearchActivity.class);
                        intent.putExtra("searchResult", result.get(0));
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further polls once the activity is destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When an immediate update started from this app is still in progress, for example after
        // the user left the app during it, the flow is started again so it can finish.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(mContext);

        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability()
                            == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // If an in-app update is already running, resume the update.
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE,
                                    this, MY_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getFacebookChat() {
        // Builds a URL button and a template element, then shows the Messenger message dialog with
        // generic template content that carries only a page id.
        ShareMessengerURLActionButton button = new ShareMessengerURLActionButton.Builder()
                .setTitle("Visit Facebook")
                .setUrl(Uri.parse("https://www.facebook.com"))
                .build();

        ShareMessengerGenericTemplateElement element = new ShareMessengerGenericTemplateElement.Builder()
                .setTitle("Visit Facebook")
                .setSubtitle("Visit Messenger")
                .setImageUrl(Uri.parse("heeps://Your/Image/Url"))
                .setButton(button)
                .build();

        ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
                .setPageId("YOUR_FACEBOOK_PAGE_ID")
                .build();

        MessageDialog.show(this, content);
    }


    @Override
    public void onBackPressed() {
        // Back always clears the back stack first; off the home tab it returns to home, and on
        // home it asks before leaving.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        if (!GlobalVar.isHomePage) {
            GlobalVar.isHomePage = true;
            nextFragment(homeFragment);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("Do you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finishAffinity closes this activity and the ones below it in the
                            // task that share its affinity.
                            finishAffinity();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //  Action for 'NO' Button
                        }
                    })
                    .show();
        }
        // The title is cleared in both branches, since home shows no title.
        actionBarTitleTv.setText("");
    }

    private void nextFragment(Fragment fragment) {
        // Hides the current fragment and shows the target in one transaction, so the target must
        // already be added to the container (home in onCreate, the others in navListener).
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().hide(activeFragment).show(fragment);
        fragment.setEnterTransition(new Slide(Gravity.RIGHT));
        fragment.setExitTransition(new Slide(Gravity.LEFT));
        fragmentTransaction.commit();
        // Updated right after commit is queued, so the next switch hides the fragment that was
        // just shown even before the transaction has run.
        activeFragment = fragment;
    }

    /**
     * <h1>Shared Prefference get cached data</h1>
     */
    private void getPreference() {
        // Reads the private "login_cache" preferences; each missing key yields "DEFAULT", so with
        // nothing saved the login type "DEFAULT" sends onCreate to the Google social login with
        // "DEFAULT" values.
        pref = getApplication().getSharedPreferences("login_cache", Context.MODE_PRIVATE);
        cachedEmail = pref.getString("cached_email", "DEFAULT");
        cachedPwd = pref.getString("cached_pass", "DEFAULT");
        cachedName = pref.getString("cached_f_name", "DEFAULT");
        loginType = pref.getString("cached_login_type", "DEFAULT");
        profileId = pref.getString("cached_profile_id", "DEFAULT");
        profilePhoto = pref.getString("cached_profile_photo", "DEFAULT");
    }

} // end of the main
