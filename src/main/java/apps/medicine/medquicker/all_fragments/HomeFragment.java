/*
 * Builds the home screen: it logs the cached user in, then loads banners, category rows,
 * recommended, hot and all-product lists, product types and companies from the server and binds
 * each to its own view. onViewCreated binds the views, reads the cached login from
 * SharedPreferences and picks either the password login over Volley or the social login over
 * Retrofit; either success path stores a bearer token in GlobalVar and calls callAllData.
 * callAllData fires eight independent Retrofit requests. getCategoryData also starts a strict
 * chain that fetches the ten category sections one after another by list index. Results live in
 * list fields that allInitialization recreates, and the category, product-type and company lists
 * are also copied into GlobalVar. A swipe-to-refresh repeats allInitialization and callAllData
 * without logging in again, and a Timer drives the banner auto-scroll until onDestroyView cancels
 * it.
 */
package apps.medicine.medquicker.all_fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.AllProductsActivity;
import apps.medicine.medquicker.all_activity.SubCategoryActivity;
import apps.medicine.medquicker.all_recycler_view_adapter.AllProductsRecyclerViewAdapter;
import apps.medicine.medquicker.all_recycler_view_adapter.CategoryRecyclerViewAdapter;
import apps.medicine.medquicker.all_recycler_view_adapter.CommonRecyclerViewAdapterOne;
import apps.medicine.medquicker.all_recycler_view_adapter.SliderAdapter;
import apps.medicine.medquicker.data_model.SliderItem;
import apps.medicine.medquicker.data_model.banner_model.BannerDataModel;
import apps.medicine.medquicker.data_model.category_model.CategoryDataModel;
import apps.medicine.medquicker.data_model.category_model.SubCategoryDataModel;
import apps.medicine.medquicker.data_model.products_model.Datum;
import apps.medicine.medquicker.data_model.products_model.ProductModelClass;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State is held in fields because the Retrofit and Volley callbacks arrive later on the main
 * thread and read and write the same lists and views that allInitialization binds.
 */
public class HomeFragment extends Fragment {


    /**
     * Horizontal rows for product types, recommended, hot and top categories, a two-column grid
     * for all products, and one horizontal row for each of the ten category sections; each gets a
     * fresh adapter from its matching set...RecyclerView method whenever its data arrives.
     */
    private RecyclerView productTypeRv, recommendedRv, hotRv, categoryRv, allProductsRv,
            categoryOneRv, categoryTwoRv, categoryThreeRv, categoryFourRv,
            categoryFiveRv, categorySixRv, categorySevenRv, categoryEightRv,
            categoryNineRv, categoryTenRv;

    private View view;
    private Context context;
    private WormDotsIndicator wormDotsIndicator;
    /**
     * Static, so the slider position and page count are shared by every instance of this fragment
     * and outlive a single view; topImageSlider sets NUM_PAGES to the banner count on each load,
     * and the auto-scroll Runnable and page callback both move currentPage.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerLayout shimmerFrameLayout;

    /**
     * Filled by getCategoryList and shown in the top category row; it is kept apart from
     * categoryDataModelList, which getCategoryData fills to title and drive the ten category
     * sections by index.
     */
    private List<CategoryDataModel> categoryTopDataModelList;
    /**
     * Product types parsed by getProductTypeData, with the type title stored in the category-name
     * slot of the shared model class.
     */
    private List<CategoryDataModel> productTypeDataModelList;
    private List<CategoryDataModel> categoryDataModelList;
    /**
     * Companies parsed by getCompanyData; the category model is reused with the company name in
     * its name slot and the company slug in its slug slot.
     */
    private List<CategoryDataModel> companyDataModelList;

    /**
     * Banner models appended by getBannerSlider and handed by reference to SliderAdapter, so the
     * slider shows exactly the entries parsed on the latest load.
     */
    private List<BannerDataModel> bannerDataModelList;

    /**
     * Replaced wholesale by the response list in getRecommendedData rather than appended to, so it
     * always equals the last successful response.
     */
    private List<Datum> productsRecommendedDataList;
    private List<Datum> tempProductsRecommendedDataList;

    /**
     * Replaced by the response list in getHotData; its size decides whether the most-selling
     * section is shown.
     */
    private List<Datum> productsHotDataList;
    private List<Datum> tempProductsHotDataList;

    /**
     * Each list holds the products of one category section and is replaced by the response of that
     * section's search, so the row's adapter shows exactly what the last search returned.
     */
    private List<Datum> categoryOneList;
    private List<Datum> categoryTwoList;
    private List<Datum> categoryThreeList;
    private List<Datum> categoryFourList;

    private List<Datum> categoryFiveList;
    private List<Datum> categorySixList;
    private List<Datum> categorySevenList;
    private List<Datum> categoryEightList;

    private List<Datum> categoryNineList;
    private List<Datum> categoryTenList;
    /**
     * Replaced by the response of getAllProductsData and shown in the two-column grid.
     */
    private List<Datum> allProductsList;

    /**
     * Section wrappers that the hot and recommended callbacks hide when the list comes back empty
     * or the status is not 2xx.
     */
    private RelativeLayout mostSellingLevelContainer, justForYouContainer;

    /**
     * Banner pager; topImageSlider configures it and the Timer task pages it.
     */
    private ViewPager2 viewPager2;
    /**
     * Retrofit service created in onViewCreated; every Retrofit call in the fragment goes through
     * it, so it must exist before login or callAllData run.
     */
    private ApiResponse apiResponse;
    /**
     * Shared header map: callAllData sets it to the welcome token, then getHotData replaces it
     * with a map carrying the user bearer token, so any call that reads the field after getHotData
     * sends the bearer token.
     */
    private HashMap<String, String> headersHashMap;

    /**
     * These hold the most recent raw response bodies; each callback parses its body straight into
     * the matching model list.
     */
    private JsonObject bannerSliderJsonObj;
    private JsonObject categoryTopJsonObject;
    private JsonObject productTypeJsonObject;
    private JsonObject categoryJsonObject;
    private AlertDialog dialog;
    private JsonObject companyJsonObject;

    /**
     * Endpoint for the password login, read only by LoginMethod.
     */
    private String loginUrl = GlobalVar.API_BASE_URL + "api/auth/login";
    /**
     * Cached login values filled by getPreference; each is the literal "DEFAULT" when its key is
     * absent.
     */
    private String cachedEmail, cachedPwd, cachedName,
            profileId, profilePhoto, loginType;

    private SharedPreferences pref;

    private int myState;
    private int currentPosition;

    /**
     * Tappable "see all" areas: the ten category ones open SubCategoryActivity for the category at
     * the same list index, the recommended and medicines ones open AllProductsActivity.
     */
    private LinearLayout allCategoryOneProductsContainer,
            allCategoryTwoProductsContainer, allCategoryThreeProductsContainer, allCategoryFourProductsContainer,
            allCategoryFiveProductsContainer, allCategorySixProductsContainer, allCategorySevenProductsContainer,
            allCategoryEightProductsContainer, allCategoryNineProductsContainer, allCategoryTenProductsContainer,
            allMedicinesContainer, allRecommendedProductsContainer;

    /**
     * Wrappers around each category section, shown or hidden first by setCategoryView and then by
     * that section's search response.
     */
    private LinearLayout categoryOneContainer,
            categoryTwoContainer, categoryThreeContainer, categoryFourContainer,
            categoryFiveContainer, categorySixContainer, categorySevenContainer,
            categoryEightContainer, categoryNineContainer, categoryTenContainer;

    /**
     * Section titles, set by setCategoryView from the category names at indexes 0 to 9.
     */
    private TextView categoryOneTv, categoryTwoTv, categoryThreeTv, categoryFourTv,
            categoryFiveTv, categorySixTv, categorySevenTv, categoryEightTv,
            categoryNineTv, categoryTenTv;


    private final int morePageLimit = 30;
    /**
     * Drives the banner auto-scroll; topImageSlider cancels the old one before scheduling a new
     * one, and onDestroyView cancels it.
     */
    private Timer swipeTimer;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Only inflates; all binding waits for onViewCreated because allInitialization needs the
     * inflated tree, and attachToRoot is false since the fragment manager adds the view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * The order of steps matters: the view field, then view binding and list creation, then click
     * listeners, then the Retrofit service, and only then the login whose success starts every
     * data request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getContext();
        // getView returns the view just created, and allInitialization reads it from this field,
        // so this assignment must come first.
        this.view = getView();
        allInitialization();
        // Listeners are attached to containers that allInitialization just bound; calling this
        // earlier would hit unbound fields.
        allEventClickListener();

        // Created before the login branch, because the social login posts through this service and
        // callAllData uses it in every fetch.
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);

        // The shimmer placeholder runs from here until getHotData gets a 2xx response.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();

        // Fills loginType and the cached credentials the branch below reads.
        getPreference();

        // Missing keys read back as "DEFAULT", so loginType is never null here; any value other
        // than normal or Facebook, "DEFAULT" included, takes the Google branch.
        if (loginType.equalsIgnoreCase("normal")) {
            // Password login: posts the cached email and password over Volley.
            LoginMethod();
        } else if (loginType.equalsIgnoreCase("Facebook")) {
            // Social login: sends the cached profile to the server with the provider name as the
            // auth type.
            login(cachedName, cachedEmail, profilePhoto, profileId, "Facebook");
        } else {
            login(cachedName, cachedEmail, profilePhoto, profileId, "Google");
        }

        // Pull-to-refresh reloads every section but does not log in again; it reuses whatever
        // token GlobalVar.userBearerToken already holds.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; the reload itself continues in the background and
                // each section updates as its response arrives.
                swipeRefreshLayout.setRefreshing(false);

                // Recreates the model lists before reloading because the parsers append with add;
                // without it a second load of 4 categories would leave 8 entries and shift nothing
                // into place.
                allInitialization();
                callAllData();
            }
        });

    }

    /********************* get data from Server Start ***********************/


    /** * get Banner Slider Data by Retrofit Start*/
    private void getBannerSlider() {

        // Sends the field header map, which at this point in callAllData still carries the welcome
        // token.
        apiResponse.getBannerResponse(headersHashMap).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    // Assigned before any check, so a 2xx response with no body still reaches the
                    // parsing below.
                    bannerSliderJsonObj = response.body();

                    // The Gson body is turned back into text and parsed again with org.json so the
                    // "data" array can be read by index.
                    String bannerData = bannerSliderJsonObj.toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(bannerData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = jsonObject.getJSONArray("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each element has its own try, so one element without an image key is skipped
                    // and the rest are still added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            String desktopBannerImage = jsonArray.getJSONObject(i).getString("desktop_banner_image");

                            BannerDataModel bannerDataModel = new BannerDataModel();

                            // The desktop image URL is what gets stored, through
                            // setMobileBannerImage.
                            bannerDataModel.setMobileBannerImage(desktopBannerImage);
                            bannerDataModelList.add(bannerDataModel);
                            Log.e("TAG", "onResponse: ");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("TAG", "onResponse: ");
                    // The slider is rebuilt only after the whole array is parsed, using the same
                    // bannerDataModelList field.
                    topImageSlider(bannerDataModelList);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failure only logs; the slider is not built and no auto-scroll timer is started.
                Log.e("TAG", "onFailure: ");
            }
        });
    }
    /**
     * get Banner Slider Data by Retrofit End
     */

    /***  get Login Data by Volley Method Start*/
    public void LoginMethod() {
        // Request body is {login_id, password} taken from the cached preferences.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_id", cachedEmail);
            jsonObject.put("password", cachedPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley POST that sends the JSON object as the body and delivers the parsed JSONObject
        // reply to the listener on the main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                loginUrl,
                jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The status is read as a string; any value other than "0" leads to
                            // reading user_info.token, so status "1" with token "abc" leaves
                            // GlobalVar.userBearerToken as "Bearer abc".
                            String userInfoStatus = response.getString("status");
                            if (!userInfoStatus.equalsIgnoreCase("0")) {
                                JSONObject userInfoObj = new JSONObject(String.valueOf(response));
                                JSONObject dataObj = userInfoObj.getJSONObject("user_info");
                                String token = dataObj.getString("token");
                                // Stored globally with its scheme prefix; getHotData,
                                // getCategoryData and getCategoryList copy it into their
                                // Authorization headers.
                                GlobalVar.userBearerToken = "Bearer " + token;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Sits after the try, so it runs for status "0" and for parse errors too,
                        // and the sections then load with whatever token GlobalVar already held.
                        callAllData();

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A Volley error only logs and toasts; callAllData is not reached, so no
                        // section loads and the shimmer keeps running.
                        VolleyLog.d("Error", "Error: " + error.getMessage());
                        Toast.makeText(context, "Invalid email id or password", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.welcomeToken);

                return headers;
            }
        };
        // A new queue is created for each login call and the request is handed to it.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjectRequest);

        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Once the request finishes, the queue's cache is cleared.
                requestQueue.getCache().clear();
            }
        });
    }
    /** get Login Data by Volley Method end */


    private void login(final String userFName, String userEmail, String userProfilePhoto, String profileId, String mAuthType) {

        // A local map that shadows the field, so the field header map is left untouched by the
        // social login.
        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);
        RequestBody profileDataBody = null;

        // The request is skipped only when GlobalVar.isNullOrEmpty reports all four values empty;
        // a single present value, such as an email alone, is enough to send it.
        if (GlobalVar.isNullOrEmpty(userFName) && GlobalVar.isNullOrEmpty(userEmail) &&
                GlobalVar.isNullOrEmpty(userProfilePhoto) && GlobalVar.isNullOrEmpty(profileId)) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_SHORT).show();
        } else {

            try {

                // Body shape: login_id, full_name and photo at the top level, with the provider id
                // and type nested under social_id_info.
                JSONObject jsonObjectPostData = new JSONObject();
                jsonObjectPostData.put("login_id", userEmail);
                jsonObjectPostData.put("full_name", userFName);
                jsonObjectPostData.put("photo", userProfilePhoto);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", profileId);
                jsonObject.put("type", mAuthType);

                jsonObjectPostData.put("social_id_info", jsonObject);


                // Wrapped as a raw OkHttp body with a JSON media type so postFbResponse sends the
                // text exactly as built.
                profileDataBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectPostData.toString());

                apiResponse.postFbResponse(headersHashMap, profileDataBody).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {

                            JsonObject responseJsonObject = response.body();

                            // A 2xx reply without a body skips the token step but still falls
                            // through to callAllData below.
                            if (responseJsonObject != null) {
                                JsonObject userInfo = responseJsonObject.getAsJsonObject("user_info");
                                // The token is read from user_info.token and stored with the same
                                // "Bearer " prefix the password login uses.
                                String token = userInfo.get("token").getAsString();

                                GlobalVar.userBearerToken = "Bearer " + token;
                            }

                            // Any 2xx reply starts the full data load.
                            callAllData();

                            Log.e("TAG", "onResponse: ");
                        } else {
                            // A non-2xx reply toasts and stops; no section is loaded.
                            Toast.makeText(context, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                            Log.e("TAG", "onResponse: ");
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure behaves like a non-2xx reply: a toast and no data
                        // load.
                        Toast.makeText(context, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "onFailure: ");
                    }
                });
                Log.e("TAG", "onCreate: " + jsonObjectPostData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /** get Recommended Data by Retrofit Start*/
    private void getRecommendedData() {

        // The tag list from GlobalVar is concatenated into tag_ids as it stands, asking for 15
        // items from page 1.
        String apiSlugName = "api/products/recommended?tag_ids=" + GlobalVar.gRecommendedTagList + "&limit=15&page=1";

        // Called before getHotData in callAllData, so it receives the welcome-token map that
        // callAllData built.
        apiResponse.getRecommendedResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ProductModelClass productModelClass = response.body();
                        productsRecommendedDataList = productModelClass.getData();

                        // The "just for you" section is shown only when at least one product came
                        // back.
                        if (productsRecommendedDataList.size() > 0) {
                            justForYouContainer.setVisibility(View.VISIBLE);
                        } else {
                            justForYouContainer.setVisibility(View.GONE);
                        }

                        setRecommendedRecyclerView(productsRecommendedDataList);
                    }

                } else {
                    // A non-2xx status hides the section; a network failure in onFailure leaves
                    // its visibility unchanged.
                    justForYouContainer.setVisibility(View.GONE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }
    /**
     * get Recommended Data by Retrofit end
     */


    private void getHotData() {

        // Replaces the shared field with a bearer-token map; calls already made keep the map
        // object they were given, since a new map is assigned rather than the old one changed.
        headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);

        // Requests 10 selected products from page 1.
        String apiSlugName = "api/products/selected?limit=10&page=1";

        apiResponse.getHotProductsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        ProductModelClass productModelClass = response.body();

                        productsHotDataList = productModelClass.getData();

                        // The most-selling section is shown only when at least one product came
                        // back.
                        if (productsHotDataList.size() > 0) {
                            mostSellingLevelContainer.setVisibility(View.VISIBLE);
                        } else {
                            mostSellingLevelContainer.setVisibility(View.GONE);
                        }

                        setHotProductRecyclerView(productsHotDataList);

                    }

                    // The shimmer is stopped only here, after a 2xx hot-products response, even
                    // when its body is null.
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);

                } else {
                    // A non-2xx status hides the section; the shimmer keeps running in that case.
                    mostSellingLevelContainer.setVisibility(View.GONE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }
    /** get Hot Product Data by Retrofit end */


    /** get All Product Data by Retrofit Start*/
    private void getAllProductsData() {

        // Requests 10 products from page 1; because callAllData calls this after getHotData, the
        // field map now carries the bearer token.
        String apiSlugName = "api/products/all?limit=10&page=1";

        apiResponse.getAllProductsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        ProductModelClass productModelClass = response.body();

                        allProductsList = productModelClass.getData();

                        // The grid gets a new adapter on each successful load.
                        setAllProductRecyclerView(allProductsList);
                    }

                } else {
                    // Non-2xx only logs; the grid keeps whatever adapter it had.
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }
    /**
     * get All Product Data by Retrofit end
     */


    /** get Category Data by Retrofit Start*/
    private void getCategoryData() {

        // A local bearer-token map, independent of the shared field.
        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);

        apiResponse.getCategoryResponse(headersHashMap).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    categoryJsonObject = response.body();

                    if (categoryJsonObject != null) {

                        // Each element of "data" becomes one category model, in server order; that
                        // order decides which section each category fills.
                        JsonArray dataArray = categoryJsonObject.getAsJsonArray("data");


                        for (JsonElement object : dataArray) {
                            JsonObject categoryObj = object.getAsJsonObject();

                            String category_name = categoryObj.get("category_name").getAsString();
                            String slug = categoryObj.get("slug").getAsString();
                            // The icon is optional: a missing key gives null and getAsString
                            // throws, a JSON null also throws, and both are caught so the icon
                            // stays null.
                            String icon = null;

                            try {
                                icon = categoryObj.get("icon").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            CategoryDataModel categoryDataModel = new CategoryDataModel();
                            categoryDataModel.setCategoryName(category_name);
                            categoryDataModel.setSlug(slug);
                            categoryDataModel.setIcon(icon);


                            List<SubCategoryDataModel> subCategoryDataModelList = new ArrayList<>();

                            // Only sub-category names are copied; when the key is absent or JSON
                            // null the sub-list setter is not called at all.
                            JsonElement subCategories = categoryObj.get("sub_categories");

                            if (subCategories != null && !subCategories.isJsonNull()) {
                                for (JsonElement subObject : subCategories.getAsJsonArray()) {
                                    JsonObject subCategoryObj = subObject.getAsJsonObject();
                                    String sub_category_name = subCategoryObj.get("category_name").getAsString();

                                    SubCategoryDataModel subCategoryDataModel = new SubCategoryDataModel();
                                    subCategoryDataModel.setCategoryName(sub_category_name);
                                    subCategoryDataModelList.add(subCategoryDataModel);
                                    Log.e("TAG", "onResponse: ");
                                }
                                categoryDataModel.setSubCategoryDataModelList(subCategoryDataModelList);
                            }
                            // Appended, not replaced, which is why allInitialization must reset
                            // this list before a reload.
                            categoryDataModelList.add(categoryDataModel);
                        }
                    }

                    // Runs for any 2xx reply, even with a null body; then the list is empty, every
                    // lookup in setCategoryView throws, and all ten sections are hidden.
                    setCategoryView();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("TAG", "onFailure: " + t.getLocalizedMessage());
            }
        });
    }
    /**
     * get Category Data by Retrofit end
     */


    /**Category section titles and visibility**/
    private void setCategoryView() {
        // Slot i uses list index i; an index past the end throws, and the catch turns that into a
        // hidden section. With 4 categories slots 1 to 4 show their titles and slots 5 to 10 are
        // hidden.
        try {
            if (GlobalVar.isNullOrEmpty(categoryDataModelList.get(0).getCategoryName())) {
                categoryOneContainer.setVisibility(View.GONE);
            } else {
                categoryOneContainer.setVisibility(View.VISIBLE);
                categoryOneTv.setText(categoryDataModelList.get(0).getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryOneContainer.setVisibility(View.GONE);
        }

        try {
            if (GlobalVar.isNullOrEmpty(categoryDataModelList.get(1).getCategoryName())) {
                categoryTwoContainer.setVisibility(View.GONE);
            } else {
                categoryTwoContainer.setVisibility(View.VISIBLE);
                categoryTwoTv.setText(categoryDataModelList.get(1).getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryTwoContainer.setVisibility(View.GONE);
        }

        try {
            if (GlobalVar.isNullOrEmpty(categoryDataModelList.get(2).getCategoryName())) {
                categoryThreeContainer.setVisibility(View.GONE);
            } else {
                categoryThreeContainer.setVisibility(View.VISIBLE);
                categoryThreeTv.setText(categoryDataModelList.get(2).getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryThreeContainer.setVisibility(View.GONE);
        }

        try {
            if (GlobalVar.isNullOrEmpty(categoryDataModelList.get(3).getCategoryName())) {
                categoryFourContainer.setVisibility(View.GONE);
            } else {
                categoryFourContainer.setVisibility(View.VISIBLE);
                categoryFourTv.setText(categoryDataModelList.get(3).getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryFourContainer.setVisibility(View.GONE);
        }

        try {
            if (GlobalVar.isNullOrEmpty(categoryDataModelList.get(4).getCategoryName())) {
                categoryFiveContainer.setVisibility(View.GONE);
            } else {
                categoryFiveContainer.setVisibility(View.VISIBLE);
                categoryFiveTv.setText(categoryDataModelList.get(4).getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryFiveContainer.setVisibility(View.GONE);
        }

        try {
            if (GlobalVar.isNullOrEmpty(categoryDataModelList.get(5).getCategoryName())) {
                categorySixContainer.setVisibility(View.GONE);
            } else {
                categorySixContainer.setVisibility(View.VISIBLE);
                categorySixTv.setText(categoryDataModelList.get(5).getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            categorySixContainer.setVisibility(View.GONE);
        }

        try {
            if (GlobalVar.isNullOrEmpty(categoryDataModelList.get(6).getCategoryName())) {
                categorySevenContainer.setVisibility(View.GONE);
            } else {
                categorySevenContainer.setVisibility(View.VISIBLE);
                categorySevenTv.setText(categoryDataModelList.get(6).getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            categorySevenContainer.setVisibility(View.GONE);
        }

        try {
            if (GlobalVar.isNullOrEmpty(categoryDataModelList.get(7).getCategoryName())) {
                categoryEightContainer.setVisibility(View.GONE);
            } else {
                categoryEightContainer.setVisibility(View.VISIBLE);
                categoryEightTv.setText(categoryDataModelList.get(7).getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryEightContainer.setVisibility(View.GONE);
        }

        try {
            if (GlobalVar.isNullOrEmpty(categoryDataModelList.get(8).getCategoryName())) {
                categoryNineContainer.setVisibility(View.GONE);
            } else {
                categoryNineContainer.setVisibility(View.VISIBLE);
                categoryNineTv.setText(categoryDataModelList.get(8).getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryNineContainer.setVisibility(View.GONE);
        }

        try {
            if (GlobalVar.isNullOrEmpty(categoryDataModelList.get(9).getCategoryName())) {
                categoryTenContainer.setVisibility(View.GONE);
            } else {
                categoryTenContainer.setVisibility(View.VISIBLE);
                categoryTenTv.setText(categoryDataModelList.get(9).getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            categoryTenContainer.setVisibility(View.GONE);
        }

        // The product chain starts only after the titles are set, and only from here.
        getCategoryOne();
    }

    /**Category1 Data**/
    private void getCategoryOne() {

        // A missing index 0 is caught and leaves slug null.
        String slug = null;
        try {
            slug = categoryDataModelList.get(0).getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning here ends the whole chain, because each later step is started only from the
        // previous step's callbacks.
        if (GlobalVar.isNullOrEmpty(slug)) {
            return;
        }

        // Section searches are authorised with the welcome token, not the user bearer token.
        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        // Empty keyword, 15 items, first page, filtered by the category slug.
        String apiSlugName = "api/products/search?keyword=&limit=15&category=" + slug + "&page=1";

        apiResponse.getFilterItemsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        categoryOneList = new ArrayList<>();
                        ProductModelClass productModelClass = response.body();

                        categoryOneList = productModelClass.getData();
                        // This step does not touch the section's visibility, so slot one stays as
                        // setCategoryView left it.
                        setCategoryOneRecyclerView(categoryOneList);
                        Log.e("TAG", "onResponse: " + response.code());

                    }

                } else {
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }

                // The next step starts after success and after a non-2xx status alike.
                getCategoryTwo();

            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                // A network failure also moves on, so one failed section does not block the ones
                // after it.
                getCategoryTwo();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**Category2 Data**/
    private void getCategoryTwo() {

        // Second link of the chain, started only from getCategoryOne's callbacks; with fewer than
        // 2 categories it returns and nothing further loads.
        String slug = null;
        try {
            slug = categoryDataModelList.get(1).getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GlobalVar.isNullOrEmpty(slug)) {
            return;
        }

        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        String apiSlugName = "api/products/search?keyword=&limit=15&category=" + slug + "&page=1";

        apiResponse.getFilterItemsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        categoryTwoList = new ArrayList<>();
                        ProductModelClass productModelClass = response.body();

                        categoryTwoList = productModelClass.getData();

                        // Unlike slot one, this section is hidden when its search returns no
                        // products.
                        if (categoryTwoList.size() > 0) {
                            categoryTwoContainer.setVisibility(View.VISIBLE);
                        } else {
                            categoryTwoContainer.setVisibility(View.GONE);
                        }

                        setCategoryTwoRecyclerView(categoryTwoList);

                        Log.e("TAG", "onResponse: " + response.code());

                    }

                } else {
                    // A non-2xx status also hides the section; a network failure leaves it as it
                    // was.
                    categoryTwoContainer.setVisibility(View.GONE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                getCategoryThree();

            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                getCategoryThree();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**Category3 Data**/
    private void getCategoryThree() {

        // Third link, for index 2; it is reached only after both earlier searches have answered or
        // failed.
        String slug = null;
        try {
            slug = categoryDataModelList.get(2).getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GlobalVar.isNullOrEmpty(slug)) {
            return;
        }

        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        String apiSlugName = "api/products/search?keyword=&limit=15&category=" + slug + "&page=1";

        apiResponse.getFilterItemsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        categoryThreeList = new ArrayList<>();
                        ProductModelClass productModelClass = response.body();

                        categoryThreeList = productModelClass.getData();

                        // Shown only when the search returned at least one product.
                        if (categoryThreeList.size() > 0) {
                            categoryThreeContainer.setVisibility(View.VISIBLE);
                        } else {
                            categoryThreeContainer.setVisibility(View.GONE);
                        }

                        setCategoryThreeRecyclerView(categoryThreeList);

                        Log.e("TAG", "onResponse: " + response.code());

                    }

                } else {
                    categoryThreeContainer.setVisibility(View.GONE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                getCategoryFour();

            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                getCategoryFour();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**Category4 Data**/
    private void getCategoryFour() {

        // Fourth link, for index 3; with exactly 3 categories the chain stops here without a
        // request.
        String slug = null;
        try {
            slug = categoryDataModelList.get(3).getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GlobalVar.isNullOrEmpty(slug)) {
            return;
        }

        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        String apiSlugName = "api/products/search?keyword=&limit=15&category=" + slug + "&page=1";

        apiResponse.getFilterItemsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        categoryFourList = new ArrayList<>();
                        ProductModelClass productModelClass = response.body();

                        categoryFourList = productModelClass.getData();

                        if (categoryFourList.size() > 0) {
                            categoryFourContainer.setVisibility(View.VISIBLE);
                        } else {
                            categoryFourContainer.setVisibility(View.GONE);
                        }

                        setCategoryFourRecyclerView(categoryFourList);

                        Log.e("TAG", "onResponse: " + response.code());

                    }

                } else {
                    categoryFourContainer.setVisibility(View.GONE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                getCategoryFive();

            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                getCategoryFive();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**Category5 Data**/
    private void getCategoryFive() {

        // Fifth link, for index 4; same search shape and visibility rules as the previous links.
        String slug = null;
        try {
            slug = categoryDataModelList.get(4).getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GlobalVar.isNullOrEmpty(slug)) {
            return;
        }

        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        String apiSlugName = "api/products/search?keyword=&limit=15&category=" + slug + "&page=1";

        apiResponse.getFilterItemsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        categoryFiveList = new ArrayList<>();
                        ProductModelClass productModelClass = response.body();

                        categoryFiveList = productModelClass.getData();

                        if (categoryFiveList.size() > 0) {
                            categoryFiveContainer.setVisibility(View.VISIBLE);
                        } else {
                            categoryFiveContainer.setVisibility(View.GONE);
                        }

                        setCategoryFiveRecyclerView(categoryFiveList);

                        Log.e("TAG", "onResponse: " + response.code());

                    }

                } else {
                    categoryFiveContainer.setVisibility(View.GONE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                getCategorySix();

            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                getCategorySix();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**Category6 Data**/
    private void getCategorySix() {

        // Sixth link, for index 5; started from getCategoryFive and starts getCategorySeven.
        String slug = null;
        try {
            slug = categoryDataModelList.get(5).getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GlobalVar.isNullOrEmpty(slug)) {
            return;
        }

        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        String apiSlugName = "api/products/search?keyword=&limit=15&category=" + slug + "&page=1";

        apiResponse.getFilterItemsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        categorySixList = new ArrayList<>();
                        ProductModelClass productModelClass = response.body();

                        categorySixList = productModelClass.getData();

                        if (categorySixList.size() > 0) {
                            categorySixContainer.setVisibility(View.VISIBLE);
                        } else {
                            categorySixContainer.setVisibility(View.GONE);
                        }

                        setCategorySixRecyclerView(categorySixList);

                        Log.e("TAG", "onResponse: " + response.code());

                    }

                } else {
                    categorySixContainer.setVisibility(View.GONE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                getCategorySeven();

            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                getCategorySeven();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**Category7 Data**/
    private void getCategorySeven() {

        // Seventh link, for index 6.
        String slug = null;
        try {
            slug = categoryDataModelList.get(6).getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GlobalVar.isNullOrEmpty(slug)) {
            return;
        }

        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        String apiSlugName = "api/products/search?keyword=&limit=15&category=" + slug + "&page=1";

        apiResponse.getFilterItemsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        categorySevenList = new ArrayList<>();
                        ProductModelClass productModelClass = response.body();

                        categorySevenList = productModelClass.getData();

                        if (categorySevenList.size() > 0) {
                            categorySevenContainer.setVisibility(View.VISIBLE);
                        } else {
                            categorySevenContainer.setVisibility(View.GONE);
                        }

                        setCategorySevenRecyclerView(categorySevenList);

                        Log.e("TAG", "onResponse: " + response.code());

                    }

                } else {
                    categorySevenContainer.setVisibility(View.GONE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                getCategoryEight();

            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                getCategoryEight();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**Category8 Data**/
    private void getCategoryEight() {

        // Eighth link, for index 7.
        String slug = null;
        try {
            slug = categoryDataModelList.get(7).getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GlobalVar.isNullOrEmpty(slug)) {
            return;
        }

        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        String apiSlugName = "api/products/search?keyword=&limit=15&category=" + slug + "&page=1";

        apiResponse.getFilterItemsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        categoryEightList = new ArrayList<>();
                        ProductModelClass productModelClass = response.body();

                        categoryEightList = productModelClass.getData();

                        if (categoryEightList.size() > 0) {
                            categoryEightContainer.setVisibility(View.VISIBLE);
                        } else {
                            categoryEightContainer.setVisibility(View.GONE);
                        }

                        setCategoryEightRecyclerView(categoryEightList);

                        Log.e("TAG", "onResponse: " + response.code());

                    }

                } else {

                    categoryEightContainer.setVisibility(View.GONE);

                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                getCategoryNine();

            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                getCategoryNine();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**Category9 Data**/
    private void getCategoryNine() {

        // Ninth link, for index 8; its callbacks start the last step.
        String slug = null;
        try {
            slug = categoryDataModelList.get(8).getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GlobalVar.isNullOrEmpty(slug)) {
            return;
        }

        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        String apiSlugName = "api/products/search?keyword=&limit=15&category=" + slug + "&page=1";

        apiResponse.getFilterItemsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        categoryNineList = new ArrayList<>();
                        ProductModelClass productModelClass = response.body();

                        categoryNineList = productModelClass.getData();

                        if (categoryNineList.size() > 0) {
                            categoryNineContainer.setVisibility(View.VISIBLE);
                        } else {
                            categoryNineContainer.setVisibility(View.GONE);
                        }

                        setCategoryNineRecyclerView(categoryNineList);

                        Log.e("TAG", "onResponse: " + response.code());

                    }

                } else {
                    categoryNineContainer.setVisibility(View.GONE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                getCategoryTen();

            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                getCategoryTen();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**Category10 Data**/
    private void getCategoryTen() {

        // Last link, for index 9; neither callback starts anything further, so the chain ends here
        // even when more than ten categories were parsed.
        String slug = null;
        try {
            slug = categoryDataModelList.get(9).getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GlobalVar.isNullOrEmpty(slug)) {
            return;
        }

        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        String apiSlugName = "api/products/search?keyword=&limit=15&category=" + slug + "&page=1";

        apiResponse.getFilterItemsResponse(headersHashMap, apiSlugName).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        categoryTenList = new ArrayList<>();
                        ProductModelClass productModelClass = response.body();

                        categoryTenList = productModelClass.getData();

                        if (categoryTenList.size() > 0) {
                            categoryTenContainer.setVisibility(View.VISIBLE);
                        } else {
                            categoryTenContainer.setVisibility(View.GONE);
                        }

                        setCategoryTenRecyclerView(categoryTenList);

                        Log.e("TAG", "onResponse: " + response.code());

                    }

                } else {

                    categoryTenContainer.setVisibility(View.GONE);

                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }



    /** get CompanyList from Server Start*/
    private void getCompanyData() {

        // Called last in callAllData, after getHotData replaced the field, so this request carries
        // the bearer token.
        apiResponse.getCompanyResponse(headersHashMap).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    companyJsonObject = response.body();

                    if (companyJsonObject != null) {

                        JsonArray dataArray = companyJsonObject.getAsJsonArray("data");

                        for (JsonElement object : dataArray) {
                            JsonObject companyObj = object.getAsJsonObject();

                            // The company name and slug are stored in the category model's name
                            // and slug slots.
                            String company_name = companyObj.get("company_name").getAsString();
                            String slug = companyObj.get("slug").getAsString();


                            CategoryDataModel categoryDataModel = new CategoryDataModel();
                            categoryDataModel.setCategoryName(company_name);
                            categoryDataModel.setSlug(slug);

                            companyDataModelList.add(categoryDataModel);
                        }
                        // A separate copy is published, so later changes to companyDataModelList
                        // do not alter GlobalVar.gCompanyList.
                        GlobalVar.gCompanyList = new ArrayList<>(companyDataModelList);

                        Log.e("TAG", "onResponse: ");

                    }
                }

                // Runs after any response, 2xx or not. Both this callback and getCategoryList's
                // refresh GlobalVar.gCategoryList and the top row from categoryTopDataModelList,
                // so the row shows that list as it stands when the later of the two runs.
                GlobalVar.gCategoryList = new ArrayList<>();
                GlobalVar.gCategoryList.addAll(categoryTopDataModelList);
                setCategoryRecyclerView(categoryTopDataModelList);

            }

            // A failure changes nothing, so the top row then depends on getCategoryList alone.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }

        });
    }
    /** get CompanyList from Server end*/



    /**category**/
    private void getCategoryList() {

        // Bearer-token headers, built locally like getCategoryData's.
        HashMap<String, String> headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);

        apiResponse.getCategoryListResponse(headersHashMap).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    categoryTopJsonObject = response.body();

                    if (categoryTopJsonObject != null) {

                        // Parsed exactly like getCategoryData, but into categoryTopDataModelList
                        // for the top row.
                        JsonArray dataArray = categoryTopJsonObject.getAsJsonArray("data");


                        for (JsonElement object : dataArray) {
                            JsonObject categoryObj = object.getAsJsonObject();

                            String category_name = categoryObj.get("category_name").getAsString();
                            String slug = categoryObj.get("slug").getAsString();
                            String icon = null;

                            try {
                                icon = categoryObj.get("icon").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            CategoryDataModel categoryDataModel = new CategoryDataModel();
                            categoryDataModel.setCategoryName(category_name);
                            categoryDataModel.setSlug(slug);
                            categoryDataModel.setIcon(icon);


                            List<SubCategoryDataModel> subCategoryDataModelList = new ArrayList<>();

                            JsonElement subCategories = categoryObj.get("sub_categories");

                            if (subCategories != null && !subCategories.isJsonNull()) {
                                for (JsonElement subObject : subCategories.getAsJsonArray()) {
                                    JsonObject subCategoryObj = subObject.getAsJsonObject();
                                    String sub_category_name = subCategoryObj.get("category_name").getAsString();

                                    SubCategoryDataModel subCategoryDataModel = new SubCategoryDataModel();
                                    subCategoryDataModel.setCategoryName(sub_category_name);
                                    subCategoryDataModelList.add(subCategoryDataModel);
                                    Log.e("TAG", "onResponse: ");
                                }
                                categoryDataModel.setSubCategoryDataModelList(subCategoryDataModelList);
                            }
                            categoryTopDataModelList.add(categoryDataModel);
                        }
                    }
                    // Only on a 2xx reply; a fresh copy replaces GlobalVar.gCategoryList and the
                    // row gets a new adapter.
                    GlobalVar.gCategoryList = new ArrayList<>();
                    GlobalVar.gCategoryList.addAll(categoryTopDataModelList);
                    setCategoryRecyclerView(categoryTopDataModelList);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Log.e("TAG", "onFailure: " + t.getLocalizedMessage());
            }
        });
    }

    /** Product Type Category Method Start.*/
    private void getProductTypeData() {

        // Uses GlobalVar.gHeadersHashMap, which callAllData has just filled with the welcome-token
        // headers.
        apiResponse.getProductTypeResponse(GlobalVar.gHeadersHashMap).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    productTypeJsonObject = response.body();

                    if (productTypeJsonObject != null) {

                        JsonArray dataArray = productTypeJsonObject.getAsJsonArray("data");

                        for (JsonElement object : dataArray) {
                            JsonObject productObj = object.getAsJsonObject();

                            // The type title goes into the name slot so the same category adapter
                            // can render product types.
                            String type_title = productObj.get("type_title").getAsString();
                            String slug = productObj.get("slug").getAsString();

                            String icon = null;
                            try {
                                icon = productObj.get("icon").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            CategoryDataModel productTypeDataModel = new CategoryDataModel();
                            productTypeDataModel.setCategoryName(type_title);
                            productTypeDataModel.setSlug(slug);
                            productTypeDataModel.setIcon(icon);

                            productTypeDataModelList.add(productTypeDataModel);
                            Log.e("TAG", "onResponse: ");
                        }
                    }
                    // Published as a copy to GlobalVar.gProductTypeList before the row is bound.
                    GlobalVar.gProductTypeList = new ArrayList<>();
                    GlobalVar.gProductTypeList.addAll(productTypeDataModelList);
                    setProductTypeRecyclerView(productTypeDataModelList);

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

    /** set Category methods Start*/
    private void setCategoryRecyclerView(List<CategoryDataModel> categoryDataModelList) {

       // The tag "CATEGORY_SLUG" is passed into the adapter; the product-type row uses the same
       // adapter class with "PRODUCT_TYPE_SLUG".
       CategoryRecyclerViewAdapter categoryRecyclerViewAdapter =
                new CategoryRecyclerViewAdapter(context, categoryDataModelList, "CATEGORY_SLUG");
        // Each call installs a new horizontal layout manager and adapter, replacing the previous
        // ones on this row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categoryRv.setLayoutManager(linearLayoutManager);
        categoryRv.setAdapter(categoryRecyclerViewAdapter);

    }

    private void setProductTypeRecyclerView(List<CategoryDataModel> productTypeDataModelList) {

        CategoryRecyclerViewAdapter categoryRecyclerViewAdapter =
                new CategoryRecyclerViewAdapter(context, productTypeDataModelList, "PRODUCT_TYPE_SLUG");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        productTypeRv.setLayoutManager(linearLayoutManager);
        productTypeRv.setAdapter(categoryRecyclerViewAdapter);

    }

    /** Product Recommended Category Method Start.*/
    private void setRecommendedRecyclerView(List<Datum> productsRecommendedDataList) {

        // The recommended, hot and ten category rows all use this adapter class with the same
        // third argument, each with its own list.
        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, productsRecommendedDataList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        recommendedRv.setLayoutManager(linearLayoutManager);
        recommendedRv.setAdapter(commonRecyclerViewAdapterOne);

    }

    /** Hot Product Category Method Start.*/
    private void setHotProductRecyclerView(List<Datum> productsHotDataList) {

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, productsHotDataList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        hotRv.setLayoutManager(linearLayoutManager);
        hotRv.setAdapter(commonRecyclerViewAdapterOne);

    }

    /** Category one Product Category Method Start.*/
    private void setCategoryOneRecyclerView(List<Datum> categoryOneList) {

        // Binds the first category section; the nine methods below do the same for their own
        // RecyclerView and list.
        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, categoryOneList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categoryOneRv.setLayoutManager(linearLayoutManager);
        categoryOneRv.setAdapter(commonRecyclerViewAdapterOne);

    }

    /** Category Two Product Category Method Start.*/
    private void setCategoryTwoRecyclerView(List<Datum> categoryTwoList) {

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, categoryTwoList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categoryTwoRv.setLayoutManager(linearLayoutManager);
        categoryTwoRv.setAdapter(commonRecyclerViewAdapterOne);

    }

    /** Category Three Product Category Method Start.*/
    private void setCategoryThreeRecyclerView(List<Datum> categoryThreeList) {

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, categoryThreeList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categoryThreeRv.setLayoutManager(linearLayoutManager);
        categoryThreeRv.setAdapter(commonRecyclerViewAdapterOne);

    }

    /** Category four Product Category Method Start.*/
    private void setCategoryFourRecyclerView(List<Datum> categoryFourList) {

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, categoryFourList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categoryFourRv.setLayoutManager(linearLayoutManager);
        categoryFourRv.setAdapter(commonRecyclerViewAdapterOne);

    }

    /** Category five Product Category Method Start.*/
    private void setCategoryFiveRecyclerView(List<Datum> categoryFiveList) {

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, categoryFiveList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categoryFiveRv.setLayoutManager(linearLayoutManager);
        categoryFiveRv.setAdapter(commonRecyclerViewAdapterOne);

    }
    /** Category Six Product Category Method Start.*/
    private void setCategorySixRecyclerView(List<Datum> categorySixList) {

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, categorySixList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categorySixRv.setLayoutManager(linearLayoutManager);
        categorySixRv.setAdapter(commonRecyclerViewAdapterOne);

    }

    /** Category Seven Product Category Method Start.*/
    private void setCategorySevenRecyclerView(List<Datum> categorySevenList) {

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, categorySevenList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categorySevenRv.setLayoutManager(linearLayoutManager);
        categorySevenRv.setAdapter(commonRecyclerViewAdapterOne);

    }

    /** Category Eight Product Category Method Start.*/
    private void setCategoryEightRecyclerView(List<Datum> categoryEightList) {

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, categoryEightList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categoryEightRv.setLayoutManager(linearLayoutManager);
        categoryEightRv.setAdapter(commonRecyclerViewAdapterOne);

    }
    /** Category Nine Product Category Method Start.*/
    private void setCategoryNineRecyclerView(List<Datum> categoryNineList) {

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, categoryNineList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categoryNineRv.setLayoutManager(linearLayoutManager);
        categoryNineRv.setAdapter(commonRecyclerViewAdapterOne);

    }
    /** Category Ten Product Category Method Start.*/
    private void setCategoryTenRecyclerView(List<Datum> categoryTenList) {

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(context, categoryTenList, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        categoryTenRv.setLayoutManager(linearLayoutManager);
        categoryTenRv.setAdapter(commonRecyclerViewAdapterOne);

    }

    private void setAllProductRecyclerView(List<Datum> allProductsList) {

        AllProductsRecyclerViewAdapter allProductsRecyclerViewAdapter =
                new AllProductsRecyclerViewAdapter(context, allProductsList);

        // Two vertical columns; items whose heights differ are placed in a staggered layout.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between columns to close gaps left by uneven item
        // heights.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        // Nested scrolling is turned off so the grid does not claim scroll gestures for itself.
        ViewCompat.setNestedScrollingEnabled(allProductsRv, false);
        allProductsRv.setLayoutManager(staggeredGridLayoutManager);
        // Tells the RecyclerView its own size does not change with adapter content.
        allProductsRv.setHasFixedSize(true);
        allProductsRv.setAdapter(allProductsRecyclerViewAdapter);
    }

    /** set Category methods end*/

    private void allInitialization() {
        // Called from onViewCreated and from every refresh; it rebinds the views and replaces the
        // model lists with empty ones so a reload starts from nothing.
        wormDotsIndicator = view.findViewById(R.id.worm_dots_indicator);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout_id);
        mostSellingLevelContainer = view.findViewById(R.id.mostSellingLevel_containerId);
        justForYouContainer = view.findViewById(R.id.justForYou_containerId);

        // The ten category product lists are not reset here; each is replaced by its own search
        // response.
        productTypeDataModelList = new ArrayList<>();

        bannerDataModelList = new ArrayList<>();
        categoryDataModelList = new ArrayList<>();
        companyDataModelList = new ArrayList<>();
        categoryTopDataModelList = new ArrayList<>();

        productsRecommendedDataList = new ArrayList<>();
        tempProductsRecommendedDataList = new ArrayList<>();

        productsHotDataList = new ArrayList<>();
        tempProductsHotDataList = new ArrayList<>();
        allProductsList = new ArrayList<>();

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresherId);

        viewPager2 = view.findViewById(R.id.viewPagerImageSlider);


        allRecommendedProductsContainer = view.findViewById(R.id.allRecommendedProducts_containerId);
        allMedicinesContainer = view.findViewById(R.id.allMedicines_containerId);

        productTypeRv = view.findViewById(R.id.productType_rvId);
        recommendedRv = view.findViewById(R.id.recommended_rvId);
        hotRv = view.findViewById(R.id.hotProduct_rvId);
        categoryRv = view.findViewById(R.id.category_rvId);
        allProductsRv = view.findViewById(R.id.allProducts_rvId);

        categoryOneTv = view.findViewById(R.id.categoryOne_tvId);
        allCategoryOneProductsContainer = view.findViewById(R.id.allCategoryOneProducts_containerId);
        categoryOneRv = view.findViewById(R.id.categoryOne_rvId);
        categoryOneContainer = view.findViewById(R.id.categoryOne_containerId);

        categoryTwoTv = view.findViewById(R.id.categoryTwo_tvId);
        allCategoryTwoProductsContainer = view.findViewById(R.id.allCategoryTwoProducts_containerId);
        categoryTwoRv = view.findViewById(R.id.categoryTwo_rvId);
        categoryTwoContainer = view.findViewById(R.id.categoryTwo_containerId);

        categoryThreeTv = view.findViewById(R.id.categoryThree_tvId);
        allCategoryThreeProductsContainer = view.findViewById(R.id.allCategoryThreeProducts_containerId);
        categoryThreeRv = view.findViewById(R.id.categoryThree_rvId);
        categoryThreeContainer = view.findViewById(R.id.categoryThree_containerId);

        categoryFourTv = view.findViewById(R.id.categoryFour_tvId);
        allCategoryFourProductsContainer = view.findViewById(R.id.allCategoryFourProducts_containerId);
        categoryFourRv = view.findViewById(R.id.categoryFour_rvId);
        categoryFourContainer = view.findViewById(R.id.categoryFour_containerId);

        categoryFiveTv = view.findViewById(R.id.categoryFive_tvId);
        allCategoryFiveProductsContainer = view.findViewById(R.id.allCategoryFiveProducts_containerId);
        categoryFiveRv = view.findViewById(R.id.categoryFive_rvId);
        categoryFiveContainer = view.findViewById(R.id.categoryFive_containerId);

        categorySixTv = view.findViewById(R.id.categorySix_tvId);
        allCategorySixProductsContainer = view.findViewById(R.id.allCategorySixProducts_containerId);
        categorySixRv = view.findViewById(R.id.categorySix_rvId);
        categorySixContainer = view.findViewById(R.id.categorySix_containerId);

        categorySevenTv = view.findViewById(R.id.categorySeven_tvId);
        allCategorySevenProductsContainer = view.findViewById(R.id.allCategorySevenProducts_containerId);
        categorySevenRv = view.findViewById(R.id.categorySeven_rvId);
        categorySevenContainer = view.findViewById(R.id.categorySeven_containerId);

        categoryEightTv = view.findViewById(R.id.categoryEight_tvId);
        allCategoryEightProductsContainer = view.findViewById(R.id.allCategoryEightProducts_containerId);
        categoryEightRv = view.findViewById(R.id.categoryEight_rvId);
        categoryEightContainer = view.findViewById(R.id.categoryEight_containerId);

        categoryNineTv = view.findViewById(R.id.categoryNine_tvId);
        allCategoryNineProductsContainer = view.findViewById(R.id.allCategoryNineProducts_containerId);
        categoryNineRv = view.findViewById(R.id.categoryNine_rvId);
        categoryNineContainer = view.findViewById(R.id.categoryNine_containerId);


        categoryTenTv = view.findViewById(R.id.categoryTen_tvId);
        allCategoryTenProductsContainer = view.findViewById(R.id.allCategoryTenProducts_containerId);
        categoryTenRv = view.findViewById(R.id.categoryTen_rvId);
        categoryTenContainer = view.findViewById(R.id.categoryTen_containerId);

    }

    /**
     * The ten category listeners read categoryDataModelList at click time, so a tap uses whatever
     * the latest load put at that index.
     */
    private void allEventClickListener() {

        allRecommendedProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AllProductsActivity.class);
                // The extra names which product feed AllProductsActivity loads: recommended here,
                // all products below.
                intent.putExtra("api_slug_name", "API_RECOMMENDED");
                startActivity(intent);
            }
        });

        allMedicinesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AllProductsActivity.class);
                intent.putExtra("api_slug_name", "API_ALL_PRODUCT");
                startActivity(intent);
            }
        });

        allCategoryOneProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the title, slug, index and slug type of the category at index 0 to
                // SubCategoryActivity.
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("title", categoryDataModelList.get(0).getCategoryName());
                intent.putExtra("slug", categoryDataModelList.get(0).getSlug());
                // The index matches the section, so slot one sends position 0 and slot ten sends
                // 9.
                intent.putExtra("current_position", 0);
                intent.putExtra("slug_type", "CATEGORY_SLUG");
                context.startActivity(intent);
            }
        });

        allCategoryTwoProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("title", categoryDataModelList.get(1).getCategoryName());
                intent.putExtra("slug", categoryDataModelList.get(1).getSlug());
                intent.putExtra("current_position", 1);
                intent.putExtra("slug_type", "CATEGORY_SLUG");
                context.startActivity(intent);
            }
        });

        allCategoryThreeProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("title", categoryDataModelList.get(2).getCategoryName());
                intent.putExtra("slug", categoryDataModelList.get(2).getSlug());
                intent.putExtra("current_position", 2);
                intent.putExtra("slug_type", "CATEGORY_SLUG");
                context.startActivity(intent);
            }
        });

        allCategoryFourProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("title", categoryDataModelList.get(3).getCategoryName());
                intent.putExtra("slug", categoryDataModelList.get(3).getSlug());
                intent.putExtra("current_position", 3);
                intent.putExtra("slug_type", "CATEGORY_SLUG");
                context.startActivity(intent);
            }
        });

        allCategoryFiveProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("title", categoryDataModelList.get(4).getCategoryName());
                intent.putExtra("slug", categoryDataModelList.get(4).getSlug());
                intent.putExtra("current_position", 4);
                intent.putExtra("slug_type", "CATEGORY_SLUG");
                context.startActivity(intent);
            }
        });

        allCategorySixProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("title", categoryDataModelList.get(5).getCategoryName());
                intent.putExtra("slug", categoryDataModelList.get(5).getSlug());
                intent.putExtra("current_position", 5);
                intent.putExtra("slug_type", "CATEGORY_SLUG");
                context.startActivity(intent);
            }
        });

        allCategorySevenProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("title", categoryDataModelList.get(6).getCategoryName());
                intent.putExtra("slug", categoryDataModelList.get(6).getSlug());
                intent.putExtra("current_position", 6);
                intent.putExtra("slug_type", "CATEGORY_SLUG");
                context.startActivity(intent);
            }
        });

        allCategoryEightProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("title", categoryDataModelList.get(7).getCategoryName());
                intent.putExtra("slug", categoryDataModelList.get(7).getSlug());
                intent.putExtra("current_position", 7);
                intent.putExtra("slug_type", "CATEGORY_SLUG");
                context.startActivity(intent);
            }
        });

        allCategoryNineProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("title", categoryDataModelList.get(8).getCategoryName());
                intent.putExtra("slug", categoryDataModelList.get(8).getSlug());
                intent.putExtra("current_position", 8);
                intent.putExtra("slug_type", "CATEGORY_SLUG");
                context.startActivity(intent);
            }
        });

        allCategoryTenProductsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("title", categoryDataModelList.get(9).getCategoryName());
                intent.putExtra("slug", categoryDataModelList.get(9).getSlug());
                intent.putExtra("current_position", 9);
                intent.putExtra("slug_type", "CATEGORY_SLUG");
                context.startActivity(intent);
            }
        });

    }

    /********************* get data from Server End *************************/


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the auto-scroll timer so no further tick posts a page change to the destroyed
        // pager.
        if (swipeTimer != null) swipeTimer.cancel();
    }

    private void topImageSlider(List<BannerDataModel> bannerList) {

        List<SliderItem> sliderItems = new ArrayList<>();
        sliderItems.add(new SliderItem(R.drawable.img1));
        sliderItems.add(new SliderItem(R.drawable.img2));
        sliderItems.add(new SliderItem(R.drawable.img3));
        sliderItems.add(new SliderItem(R.drawable.img2));
        sliderItems.add(new SliderItem(R.drawable.img3));
        sliderItems.add(new SliderItem(R.drawable.img1));
        sliderItems.add(new SliderItem(R.drawable.img2));
        sliderItems.add(new SliderItem(R.drawable.img3));
        sliderItems.add(new SliderItem(R.drawable.img2));

        // The adapter is built from the parsed banner list and also receives the pager.
        SliderAdapter sliderAdapter = new SliderAdapter(bannerList, viewPager2);
        viewPager2.setAdapter(sliderAdapter);
        // The dots are bound after the adapter is set on the pager.
        wormDotsIndicator.setViewPager2(viewPager2);

        // Turning off clipping and keeping 3 pages off screen lets the neighbouring banners render
        // at the sides of the current one.
        viewPager2.setClipToPadding(false);
        viewPager2.setClipChildren(false);
        viewPager2.setOffscreenPageLimit(3);
        // The pager's first child is its internal RecyclerView; turning its overscroll effect off
        // stops the edge glow.
        viewPager2.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // Adds a 40-pixel gap between pages.
        compositePageTransformer.addTransformer(new MarginPageTransformer(40));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale follows distance from the centre: position 0 gives 0.85 + 1 * 0.15 = 1.0,
                // position 0.5 gives 0.925, and a neighbour at position 1 gives 0.85.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.85f + r * 0.15f);
            }
        });
        viewPager2.setPageTransformer(compositePageTransformer);

        // The wrap limit for the auto-scroll; with an empty list it is 0 and the counter stays at
        // page 0.
        NUM_PAGES = bannerList.size();

// Auto start of viewpager
        final Handler handler = new Handler();
        // The Handler is created on the thread running this callback, so the page change runs
        // there, while the Timer ticks on its own thread.
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps after the last page: with 3 banners a counter of 3 is reset to 0 before
                // the page is set.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                viewPager2.setCurrentItem(currentPage++, true);
            }
        };
        // one auto-scroll at a time: a reload replaces the previous one
        if (swipeTimer != null) swipeTimer.cancel();
        swipeTimer = new Timer();
        // First tick after 2000 ms, then one every 5000 ms.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 2000, 5000);

        // Keeps the auto-scroll position in sync with manual swipes
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Copies a manually selected page into the counter the auto-scroll reads.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

    }

    private void pushNotificationDialogBox(MenuItem mItem) {
        Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popupwindow_sure_to_move);

        Button yesSubmitBtn = dialog.findViewById(R.id.yesSubmitBtnId);
        Button movetoBottomBtn = dialog.findViewById(R.id.movetobottomId);

        yesSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Toast.makeText(context, "Clicked item", Toast.LENGTH_SHORT).show();
            }
        });

        movetoBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Toast.makeText(context, "Item moved successfully", Toast.LENGTH_SHORT).show();
                mItem.setVisible(false);
            }
        });

        dialog.show();
    }

    /*** Load all home sections Start*/
    private void callAllData() {

        // Rebuilds the shared field with the welcome token before any fetch reads it.
        headersHashMap = new HashMap<>();
        headersHashMap.put("Content-Type", "application/json");
        headersHashMap.put("Authorization", GlobalVar.welcomeToken);

        // Merged into the global map, overwriting the same two keys; getProductTypeData sends this
        // global map.
        GlobalVar.gHeadersHashMap.putAll(headersHashMap);

        Log.e("TAG", "onViewCreated: ");
        // Eight requests start without waiting on each other and may answer in any order;
        // getHotData replaces the field map before getAllProductsData and getCompanyData read it.
        getBannerSlider();
        // Also starts the sequential category-section chain, through setCategoryView.
        getCategoryData();
        getCategoryList();
        getRecommendedData();
        getHotData();
        getAllProductsData();
        getProductTypeData();
        getCompanyData();
    }
    /*** Load all home sections End*/


    /**
     * Getting Preference Method
     */
    private void getPreference() {

        // Reads the private "login_cache" store; each value falls back to "DEFAULT" when its key
        // is absent.
        pref = context.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
        cachedEmail = pref.getString("cached_email", "DEFAULT");
        cachedPwd = pref.getString("cached_pass", "DEFAULT");
        cachedName = pref.getString("cached_f_name", "DEFAULT");
        loginType = pref.getString("cached_login_type", "DEFAULT");
        profileId = pref.getString("cached_profile_id", "DEFAULT");
        profilePhoto = pref.getString("cached_profile_photo", "DEFAULT");
    }


    /**
     * Progress dialog
     */
    private void loaderProgressMessage() {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_progress_dialog, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myDialog));
        builder.setCancelable(false)
                .setView(view);

        dialog = builder.create();

        dialog.show();
    }

}
