/*
 * Lists products for one of three listings chosen by an intent extra, filtered by three spinners
 * for category, product type and company that are filled from global lists. The spinners are built
 * as a chain: each spinner's first automatic selection builds the next one, and the company
 * spinner's first selection sets spinnersReady and sends the first request. After that, a
 * selection in any spinner shows a loading dialog, updates its own slug and sends a new request
 * with all three current slugs, to either the recommended endpoint or the general products
 * endpoint. A successful response writes a rounded total into the app bar and installs a new
 * adapter, which gets a page-URL prefix and the last page number. The dialog field is shared: each
 * loaderProgressMessage call replaces it, and the request callbacks dismiss it.
 */
package apps.medicine.medquicker.all_activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_recycler_view_adapter.PostViewAllRecyclerViewAdapter;
import apps.medicine.medquicker.all_recycler_view_adapter.SubCategoryProductsActivityRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.products_model.Datum;
import apps.medicine.medquicker.data_model.products_model.ProductModelClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllProductsActivity extends AppCompatActivity {
    /**
     * Application context, used only to build the three spinner adapters.
     */
    private Context mContext;
    /**
     * Holds the most recently shown loading dialog. Request callbacks dismiss whatever dialog this
     * field holds when they run.
     */
    private AlertDialog dialog;
    /**
     * Each list starts with "ALL" at position 0, so spinner position p of 1 or more matches entry
     * p-1 of the related global list, by name.
     */
    private ArrayList<String> categorySpinnerList,productTypeSpinnerList,companySpinnerList;
    private RecyclerView allProductsRv;
    /**
     * Replaced by the data list of each successful response, not appended to.
     */
    private List<Datum> allProductsList;
    private ApiResponse apiResponse;

    private String moreProductsURL=null;
    /**
     * Every request from this activity asks for page 1 only. The adapters receive URLs ending in
     * "&page=" together with the last page number.
     */
    private final int startPage=1;
    private TextView appBarNameTv;
    private ImageView backIconIv;
    private String slug;
    private LinearLayout noDataFoundContainer;
    /**
     * False until the company spinner reports its first automatic selection. Each listener uses it
     * to tell that setup call apart from a user's choice.
     */
    private boolean spinnersReady=false;
    /**
     * Chooses which request every spinner listener sends: postRecommendedData when true,
     * getAllProductsData otherwise.
     */
    private boolean isFromRecommended=false;
    /**
     * An empty slug is sent as an empty query value, for example "&category=" with nothing after
     * it.
     */
    private String categorySlug,productTypeSlug,companySlug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_products);

        getSupportActionBar().hide();

        // initializing context for this class
        mContext =getApplicationContext();
        // This dialog stays up until the first request returns, which happens only after the
        // spinner chain sets spinnersReady.
        loaderProgressMessage();

        //initializing list
        allProductsList =new ArrayList<>();

        //initializing widgets used in this class
        allProductsRv=findViewById(R.id.allProducts_rvId);
        appBarNameTv=findViewById(R.id.appBarName_tvId);
        // One Retrofit service instance is created here and reused for every request this activity
        // makes.
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);

        // The slugs must be non-null before the chain sends the first request, because they are
        // concatenated into the query string.
        categorySlug="";
        productTypeSlug="";
        companySlug="";

        // Maps the three recognised extra values, compared case-insensitively, to the path segment
        // used in product URLs. Only "API_RECOMMENDED" switches the activity to the recommended
        // request.
        String slugName=getIntent().getStringExtra("api_slug_name");
        if (slugName.equalsIgnoreCase("API_RECOMMENDED")) {
            slug ="recommended";
            isFromRecommended=true;
        } else if (slugName.equalsIgnoreCase("API_HOT")) {
            slug ="hot";
            isFromRecommended=false;
        } else if (slugName.equalsIgnoreCase("API_ALL_PRODUCT")) {
            slug ="all";
            isFromRecommended=false;
        }
        //initializing layout container
        noDataFoundContainer=findViewById(R.id.noDataFound_ContainerId);
        noDataFoundContainer.setVisibility(View.GONE); //setting this container to gone, because at the beginning it
        // should be invisible
        //function for setting spinner list for category
        populateCategorySpinnerList();

        // The back icon closes the activity instead of the hidden action bar doing so.
        backIconIv=findViewById(R.id.backIcon_ivId);
        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Builds the category choices as "ALL" followed by every category name in global-list order,
     * then attaches them to the spinner. This is the first link of the setup chain.
     */
    private void populateCategorySpinnerList(){
        categorySpinnerList = new ArrayList<>();
        categorySpinnerList.add("ALL");

        // When the global list is null the spinner holds only "ALL", so the chain that later
        // sets spinnersReady still continues past it.
        if (GlobalVar.gCategoryList!=null){
            for (int i=0;i<GlobalVar.gCategoryList.size();i++) {
                String categoryName = GlobalVar.gCategoryList.get(i).getCategoryName();
                categorySpinnerList.add(categoryName);
            }
        }
        // Attaching the adapter starts the chain: the spinner's initial selection at position 0
        // calls populateProductTypeSpinnerList.
        setCategorySpinnerList();
    }
    /**
     * Binds the category list to its spinner and installs a listener that either continues the
     * setup chain or, once spinnersReady is set, refetches with the chosen category.
     */
    public void setCategorySpinnerList(){
        Spinner categorySP= findViewById(R.id.spinnerFlowerNameListId);
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item,
                categorySpinnerList);
        categoryAdapter.setDropDownViewResource(R.layout.spinner_item_new);

        categorySP.setAdapter(categoryAdapter);

        categorySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Setting an adapter makes the spinner report its initial selection at position 0.
                // While spinnersReady is false that call is not a user choice, so it only builds the next
                // spinner instead of fetching.
                if (spinnersReady) {
                    // A fresh loading dialog is shown before each user-triggered request, and that
                    // request's callback dismisses it.
                    loaderProgressMessage();
                    if (position != 0) {
                        // The slug is found by matching the displayed name case-insensitively
                        // against gCategoryList, and the first match wins. For example, if
                        // gCategoryList holds "Tablets" then "Syrups", position 2 gives "Syrups"
                        // and that entry's slug. The other two slugs keep their current values.
                        String selectedSpinnerValue = categorySpinnerList.get(position);
                        for (int i = 0; i < GlobalVar.gCategoryList.size(); i++) {
                            if (GlobalVar.gCategoryList.get(i).getCategoryName().equalsIgnoreCase(selectedSpinnerValue)) {
                                categorySlug = GlobalVar.gCategoryList.get(i).getSlug();
                                break;
                            }
                        }
                        if (isFromRecommended) {
                            postRecommendedData();
                        } else
                            getAllProductsData();
                    } else {
                        // Choosing "ALL" clears only the category filter, then refetches.
                        categorySlug = "";
                        if (isFromRecommended) {
                            postRecommendedData();
                        } else
                            getAllProductsData();
                    }
                }else {
                    // During setup this builds the product type spinner, whose own first selection
                    // continues the chain.
                    populateProductTypeSpinnerList();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same pattern as the category list, but drawn from gProductTypeList. Its display text comes
     * from getCategoryName.
     */
    private void populateProductTypeSpinnerList(){
        productTypeSpinnerList = new ArrayList<>();
        productTypeSpinnerList.add("ALL");

        if (GlobalVar.gProductTypeList!=null){
            for (int i=0;i<GlobalVar.gProductTypeList.size();i++) {
                String productTypeName = GlobalVar.gProductTypeList.get(i).getCategoryName();
                productTypeSpinnerList.add(productTypeName);
            }
        }
        setProductTypeSpinnerList();
    }
    /**
     * Binds the product type list to its spinner. During setup it hands off to the company
     * spinner; after setup it refetches with the chosen product type.
     */
    public void setProductTypeSpinnerList(){

        Spinner productTypeSP= findViewById(R.id.productType_spId);
        ArrayAdapter<String> productTypeAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item,
                productTypeSpinnerList);
        productTypeAdapter.setDropDownViewResource(R.layout.spinner_item_new);

        productTypeSP.setAdapter(productTypeAdapter);

        productTypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (spinnersReady) {
                    // As in the category listener, a new dialog is shown and the matching request
                    // callback dismisses it.
                    loaderProgressMessage();
                    if (position != 0) {

                        // Looks up the product type slug by case-insensitive name match, taking
                        // the first hit.
                        String selectedSpinnerValue = productTypeSpinnerList.get(position);
                        for (int i = 0; i < GlobalVar.gProductTypeList.size(); i++) {
                            if (GlobalVar.gProductTypeList.get(i).getCategoryName().equalsIgnoreCase(selectedSpinnerValue)) {
                                productTypeSlug = GlobalVar.gProductTypeList.get(i).getSlug();
                                break;
                            }
                        }
                        if (isFromRecommended) {
                            postRecommendedData();
                        } else
                            getAllProductsData();
                    } else {
                        // "ALL" resets only the product type filter before refetching.
                        productTypeSlug = "";
                        if (isFromRecommended) {
                            postRecommendedData();
                        } else
                            getAllProductsData();
                    }
                }else {
                    // Last link of the chain; the company spinner's first selection sets spinnersReady and
                    // loads data.
                    populateCompanySpinnerList();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds the company choices as "ALL" plus the names in gCompanyList, then attaches them. This
     * is the last spinner in the chain.
     */
    private void populateCompanySpinnerList(){
        companySpinnerList = new ArrayList<>();
        companySpinnerList.add("ALL");

        if (GlobalVar.gCompanyList!=null){
            for (int i=0;i<GlobalVar.gCompanyList.size();i++) {
                String companyName = GlobalVar.gCompanyList.get(i).getCategoryName();
                companySpinnerList.add(companyName);
            }
        }
        setCompanySpinnerList();

    }

    /**
     * Binds the company list to its spinner. Its listener ends setup on the first call and
     * refetches on later ones.
     */
    public void setCompanySpinnerList() {

       Spinner companySP= findViewById(R.id.company_spId);
        ArrayAdapter<String> companyAdapter = new ArrayAdapter<String>(mContext,

                android.R.layout.simple_spinner_item,
                companySpinnerList);
        companyAdapter.setDropDownViewResource(R.layout.spinner_item_new);

        companySP.setAdapter(companyAdapter);

        companySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinnersReady){
                    // User-triggered company change: show the dialog, then update companySlug
                    // below.
                    loaderProgressMessage();
                    if (position!=0) {
                        // Looks up the company slug by case-insensitive name match, taking the
                        // first hit.
                        String selectedSpinnerValue = companySpinnerList.get(position);
                        for (int i = 0; i < GlobalVar.gCompanyList.size(); i++) {
                            if (GlobalVar.gCompanyList.get(i).getCategoryName().equalsIgnoreCase(selectedSpinnerValue)) {
                                companySlug = GlobalVar.gCompanyList.get(i).getSlug();
                                break;
                            }
                        }
                        if (isFromRecommended) {
                            postRecommendedData();
                        } else
                            getAllProductsData();
                    }
                    else{
                        // "ALL" clears only the company filter.
                        companySlug="";
                        if (isFromRecommended) {
                            postRecommendedData();
                        } else
                            getAllProductsData();
                    }

                }else{
                    // Only the company spinner's first automatic selection sets spinnersReady. So the first
                    // products request waits until all three spinners have been built, and from
                    // then on a selection in any spinner fetches with all three current slugs.
                    spinnersReady=true;
                   // This first request also dismisses the dialog that onCreate opened, through
                   // the request's callback.
                   if (isFromRecommended){
                       postRecommendedData();
                   }else
                        getAllProductsData();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

     /**
      * Requests page 1 of the "hot" or "all" listing asynchronously. The callback updates the
      * total text and replaces the adapter, and the dialog is dismissed on success, on an error
      * status and on failure.
      */
     private void getAllProductsData() {
        // With slug "hot" and no filters chosen, this requests API_BASE_URL +
        // "api/products/hot?limit=30&category=&product-type=&company=&page=1".
        Call<ProductModelClass> call = apiResponse.getMoreProductsResponse(GlobalVar.gHeadersHashMap, GlobalVar.API_BASE_URL + "api/products/" + slug + "?limit=30&category=" + categorySlug + "&product-type=" + productTypeSlug + "&company=" + companySlug + "&page=" + startPage);
        call.enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ProductModelClass productModelClass = response.body();
                        allProductsList = productModelClass.getData();

                        // Both values come from the response's meta block. max_page is handed to
                        // the adapter along with the URL prefix.
                        Long total=productModelClass.getMeta().getTotal();
                        Long max_page=productModelClass.getMeta().getLastPage();
                        //if total is >=1000 then set total as k+, and uptp 999 as it is
                        if (total>=1000 && total<100000){
                            Long totalInThousand=total/1000;
                            // set appbar Name text as total
                            appBarNameTv.setText("Total "+totalInThousand+"k+ items");
                        }
                        else if (total>=100000 && total<10000000){
                            // set appbar Name text as total
                            appBarNameTv.setText("Total "+(total/100000)+"lac+ items");
                        }else {
                            // set appbar Name text as total
                            appBarNameTv.setText("Total "+total+" items");
                        }
                         // A new adapter replaces the old one on every successful response, so the
                         // list restarts from the top with the new filters.
                         setAllProductRecyclerView(allProductsList,max_page);

                    }
                } else {
                    // On an error status only the code is logged. The title, list and adapter keep
                    // their previous contents.
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                // Dismissed after both the success and the error-status branches.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                // A transport failure also dismisses the dialog, leaving the previous list on
                // screen.
                dialog.dismiss();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    //to get data after selecting filter option in recommended product
    private void postRecommendedData() {
        // Unlike getAllProductsData, this path has no API_BASE_URL prefix and adds
        // gRecommendedTagList, concatenated in its string form, as tag_ids. Both requests use the
        // same filter slugs, limit of 30 and page 1.
        Call<ProductModelClass> call = apiResponse.getRecommendedResponse(GlobalVar.gHeadersHashMap, "api/products/recommended?limit=30&tag_ids=" + GlobalVar.gRecommendedTagList + "&category=" + categorySlug + "&product-type=" + productTypeSlug + "&company=" + companySlug + "&page=" + startPage);
        call.enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ProductModelClass productModelClass = response.body();
                        allProductsList = productModelClass.getData();

                        // The total is rounded the same way as in getAllProductsData, for example
                        // 1500 becomes "Total 1k+ items".
                        Long total = productModelClass.getMeta().getTotal();
                        Long max_page = productModelClass.getMeta().getLastPage();
                        //if total is >=1000 then set total as k+, and uptp 999 as it is
                        if (total >= 1000 && total < 100000) {
                            Long totalInThousand = total / 1000;
                            // set appbar Name text as total
                            appBarNameTv.setText("Total " + totalInThousand + "k+ items");
                        } else if (total >= 100000 && total < 10000000) {
                            // set appbar Name text as total
                            appBarNameTv.setText("Total " + (total / 100000) + "lac+ items");
                        } else {
                            // set appbar Name text as total
                            appBarNameTv.setText("Total " + total + " items");
                        }

                        // Only this recommended path toggles the no-data container based on an
                        // empty result. getAllProductsData never changes it.
                        if (allProductsList.size() == 0) {
                            noDataFoundContainer.setVisibility(View.VISIBLE);
                        } else {
                            noDataFoundContainer.setVisibility(View.GONE);
                        }

                        // The adapter is replaced even when the list is empty, so earlier results
                        // do not stay visible behind the no-data container.
                        setRecommendedProductRecyclerView(allProductsList, max_page);

                    }
                } else {
                    // An error status shows the no-data container but keeps the previous adapter
                    // in place.
                    noDataFoundContainer.setVisibility(View.VISIBLE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                // A failure is handled like an error status: the no-data container is shown and
                // the dialog is dismissed.
                noDataFoundContainer.setVisibility(View.VISIBLE);
                dialog.dismiss();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    //this function is for recommended filter
    private void setRecommendedProductRecyclerView(List<Datum> allProductsList, Long max_page) {
         // The prefix is built from slug, which is "recommended" on this path, and the current
         // filters and tag list. Like the request, it has no API_BASE_URL prefix.
         String post_url="api/products/"+slug+"?limit=30&tag_ids=" + GlobalVar.gRecommendedTagList + "&category=" + categorySlug + "&product-type=" + productTypeSlug + "&company=" + companySlug + "&page=";
        PostViewAllRecyclerViewAdapter postViewAllRecyclerViewAdapter = new PostViewAllRecyclerViewAdapter(this,allProductsList,post_url,max_page);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        allProductsRv.setLayoutManager(linearLayoutManager);
        allProductsRv.setAdapter(postViewAllRecyclerViewAdapter);

    }

    //this function is used to show the products in
    // all category and hot category
    private void setAllProductRecyclerView(List<Datum> allProductsList,Long max_page) {
            // Same query as the request, for example API_BASE_URL +
            // "api/products/all?limit=30&category=&product-type=&company=&page=". Only the page
            // number is left off the end.
            String productsURL = GlobalVar.API_BASE_URL + "api/products/" + slug + "?limit=30&category=" + categorySlug + "&product-type=" + productTypeSlug + "&company=" + companySlug + "&page=";
        SubCategoryProductsActivityRecyclerViewAdapter subCategoryProductsActivityRecyclerViewAdapter=new SubCategoryProductsActivityRecyclerViewAdapter(this, allProductsList,productsURL,max_page);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        allProductsRv.setLayoutManager(linearLayoutManager);
        allProductsRv.setAdapter(subCategoryProductsActivityRecyclerViewAdapter);
    }
    /**
     * Builds and shows a non-cancelable dialog from the custom progress layout, so back presses
     * and outside touches cannot close it. It overwrites the dialog field, so a later dismiss()
     * acts on the newest dialog.
     */
    private void loaderProgressMessage() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_progress_dialog, null, false);

        // ContextThemeWrapper applies the myDialog style to the builder's dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setCancelable(false).setView(view);

        // displaying the alert dialog
        dialog = builder.create();
        dialog.show();
    }

}
