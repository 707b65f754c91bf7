/*
 * Shows a product list filtered by category, product type and company, each picked in its own
 * spinner whose first entry "ALL" clears that filter. The launching intent's slug type and
 * position choose which spinner starts preselected. Spinner names come from the shared global
 * lists, and a selected name is mapped back to its slug by a case-insensitive match. Every spinner
 * selection rebuilds the search URL from the three slug fields and enqueues one request. Only the
 * response to the most recent request, held in filterCall, updates the title count, the
 * empty-state view and the recycler adapter; the search icon and the advanced search area open a
 * search fragment seeded with the current slugs and names.
 */
package apps.medicine.medquicker.all_activity;

import static apps.medicine.medquicker.additional_classes.GlobalVar.gCategoryList;
import static apps.medicine.medquicker.additional_classes.GlobalVar.gCompanyList;
import static apps.medicine.medquicker.additional_classes.GlobalVar.gProductDataList;
import static apps.medicine.medquicker.additional_classes.GlobalVar.gProductTypeList;
import static apps.medicine.medquicker.additional_classes.GlobalVar.welcomeToken;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.all_fragments.IndividualSearchFragment;
import apps.medicine.medquicker.all_recycler_view_adapter.SubCategoryProductsActivityRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.category_model.CategoryDataModel;
import apps.medicine.medquicker.data_model.products_model.Datum;
import apps.medicine.medquicker.data_model.products_model.ProductModelClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCategoryActivity extends AppCompatActivity {

    private List<Datum> productsDataList, tempProductsDataList ;
    private List<CategoryDataModel> categoryList;
    private RecyclerView topSellRv;
    private TextView appBarNameTv;
    private ApiResponse apiResponse;
    private LinearLayout noDataFoundContainer, advanceSearchContainer;
    private ImageView backIconIv, searchIconIv, actionBarHomeBtnId;
    private HashMap<String, String> welcomeTokenHeader;
    /**
     * Most recent progress dialog, created by loaderProgressMessage and dismissed from the filter
     * callbacks; it stays null until a non-"ALL" selection is made.
     */
    private AlertDialog dialog;
    private Context mContext;
    /**
     * Current filter slugs; an empty string means that spinner sits on "ALL". They are read when
     * each request URL is built and when filters are handed to the search fragment.
     */
    private String slug, productTypeSlug, categorySlug, companySlug;
    private ArrayList<String> categorySpinnerList, productTypeSpinnerList, companySpinnerList;
    /**
     * Display names of the chosen filters, passed to the search fragment; each stays null until
     * its spinner's listener first runs, then holds the chosen name or "" for "ALL".
     */
    private String company, category, productType;
    /**
     * Position in the launching screen's list, read from the intent; it is -1 when the extra is
     * absent.
     */
    private int currentPosition;
    /**
     * The most recently enqueued filter request. Callbacks compare their call against it by
     * identity, so a response that arrives after a newer request was started is dropped.
     */
    private Call<ProductModelClass> filterCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        // Application context, used only to build the spinner adapters; the dialog builder and
        // inflater use the activity itself.
        mContext = getApplicationContext();

        getSupportActionBar().hide();
        topSellRv = findViewById(R.id.topSelling_rvId);
        backIconIv = findViewById(R.id.backIcon_ivId);
        appBarNameTv = findViewById(R.id.appBarName_tvId);
        searchIconIv = findViewById(R.id.searchIcon_ivId);
        advanceSearchContainer = findViewById(R.id.advanceSearch_containerId);
        actionBarHomeBtnId = findViewById(R.id.actionBarHomeBtnId);

        tempProductsDataList = new ArrayList<>();
        productsDataList = new ArrayList<>();
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBarHomeBtnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the main screen on top without finishing this activity, so it stays on
                // the back stack.
                Intent intent = new Intent(SubCategoryActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // slug_type decides which spinner is preselected. Any value other than the two handled
        // below leaves all three spinners without adapters or listeners, so no product request is
        // ever sent.
        String slugType = intent.getStringExtra("slug_type");
        slug = intent.getStringExtra("slug");

        // With the default of -1, the +1 shift below lands on index 0, "ALL". A passed position of
        // 2 selects index 3, which is gCategoryList index 2.
        currentPosition = intent.getIntExtra("current_position", -1);

        Log.e("TAG", "onCreate: ");

        // Spinner index 0 is "ALL", so the passed position is shifted by one
        if (slugType.equalsIgnoreCase("CATEGORY_SLUG")){
            // Only the slug is seeded here; the matching name field stays null until the spinner
            // listener runs and sets it.
            categorySlug = slug;
            productTypeSlug = "";
            companySlug = "";
            // onCreate never calls the request itself. Android spinners report the initial
            // selection to a listener attached afterwards once they are laid out, and that
            // callback sends the first filter request.
            populateCategorySpinnerList(currentPosition+1);
            populateProductTypeSpinnerList(0);

            populateCompanySpinnerList(0);

        }else if (slugType.equalsIgnoreCase("PRODUCT_TYPE_SLUG")){
            categorySlug = "";
            productTypeSlug = slug;
            companySlug = "";

            populateCategorySpinnerList(0);
            populateProductTypeSpinnerList(currentPosition+1);

            populateCompanySpinnerList(0);
        }

        noDataFoundContainer = findViewById(R.id.noDataFound_ContainerId);
        // Hidden until a response carries an empty list, returns an unsuccessful status or fails.
        noDataFoundContainer.setVisibility(View.GONE);

        // The search icon and the advanced search area open the same fragment with the same
        // arguments.
        searchIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndividualSearchFragment individualSearchFragment = new IndividualSearchFragment();

                // The arguments capture the filters at click time, so later spinner changes do not
                // reach a fragment that is already open.
                Bundle args = new Bundle();
                args.putString("categorySlug", categorySlug);
                args.putString("productTypeSlug", productTypeSlug);
                args.putString("companySlug", companySlug);

                args.putString("category", category);
                args.putString("productType", productType);
                args.putString("company", company);

                individualSearchFragment.setArguments(args);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // Replaces whatever is in viewContainerId; adding the transaction to the back
                // stack lets the back button return to the product list.
                transaction.replace(R.id.viewContainerId, individualSearchFragment);

                individualSearchFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                individualSearchFragment.setExitTransition(new Slide(Gravity.LEFT));

                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        advanceSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndividualSearchFragment individualSearchFragment = new IndividualSearchFragment();

                Bundle args = new Bundle();
                args.putString("categorySlug", categorySlug);
                args.putString("productTypeSlug", productTypeSlug);
                args.putString("companySlug", companySlug);

                args.putString("category", category);
                args.putString("productType", productType);
                args.putString("company", company);

                individualSearchFragment.setArguments(args);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.viewContainerId, individualSearchFragment);

                individualSearchFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                individualSearchFragment.setExitTransition(new Slide(Gravity.LEFT));

                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

    }

    /**
     * Builds the list of category names with "ALL" at index 0, so spinner index i maps to
     * gCategoryList index i-1. If the global list is null, the spinner never gets an adapter or
     * listener.
     */
    private void populateCategorySpinnerList(int position) {
            categorySpinnerList = new ArrayList<>();
            categorySpinnerList.add("ALL");

            if (gCategoryList != null) {
                //Adding all the category list name in spinner item.
                for (int i = 0; i < gCategoryList.size(); i++) {
                    String categroryName = gCategoryList.get(i).getCategoryName();
                    categorySpinnerList.add(categroryName);
                }

                setCategorySpinnerList(position);
            }
    }

    //Setting category spinner list in spinner ui
    public void setCategorySpinnerList(int position) {
        Spinner categorySp = findViewById(R.id.spinnerFlowerNameListId);

        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, categorySpinnerList);
        adapter.setDropDownViewResource(R.layout.spinner_item_new);
        categorySp.setAdapter(adapter);

        categorySp.setSelection(position);

        categorySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 ("ALL") skips the loader dialog, so only real selections show it.
                if (position != 0) {

                    loaderProgressMessage();

                    //Spinner selected category name
                    String selctedCategoryName = categorySpinnerList.get(position);
                    category = selctedCategoryName;
                    //Compare arraylist category name with selected category name.

                    for (int i = 0; i < gCategoryList.size(); i++) {

                        //Getting all the category name from the global data list.
                        String categroryName = gCategoryList.get(i).getCategoryName();

                        //Comparing selected category name with the available category name. If same then fetching its slug.
                        if (categroryName.equalsIgnoreCase(selctedCategoryName)) {

                            // The first case-insensitive name match wins. If nothing matches,
                            // categorySlug keeps its previous value and the request is still sent.
                            categorySlug = gCategoryList.get(i).getSlug();
                            break;
                        }
                    }

                    getFilterItemsProductsList();

                } else{
                    // Clearing to empty strings still puts a category parameter in the URL, only
                    // with an empty value.
                    categorySlug = "";
                    category = "";
                    getFilterItemsProductsList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same structure as the category list, but drawn from gProductTypeList; each entry's name
     * comes from getCategoryName.
     */
    private void populateProductTypeSpinnerList(int position) {

            productTypeSpinnerList = new ArrayList<>();
            productTypeSpinnerList.add("ALL");

            if (gProductTypeList != null) {
                //Adding all the product type list name in spinner item.
                for (int i = 0; i < gProductTypeList.size(); i++) {
                    String productTypeName = gProductTypeList.get(i).getCategoryName();
                    productTypeSpinnerList.add(productTypeName);
                }

                setProductTypeSpinnerList(position);
            }
    }

    public void setProductTypeSpinnerList(int position) {
        Spinner productTypeSp = findViewById(R.id.productType_spId);

        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, productTypeSpinnerList);
        adapter.setDropDownViewResource(R.layout.spinner_item_new);
        productTypeSp.setAdapter(adapter);

        productTypeSp.setSelection(position);

        productTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {

                    loaderProgressMessage();

                    //Spinner selected product type name
                    String selctedProductTypeName = productTypeSpinnerList.get(position);
                    productType = selctedProductTypeName;

                    //Compare arraylist product type name with selected product type name.
                    for (int i = 0; i < gProductTypeList.size(); i++) {

                        //Getting all the product type name from the global data list.
                        String productTypeName = gProductTypeList.get(i).getCategoryName();

                        //Comparing selected name with the available name. If same then fetching its slug.
                        if (productTypeName.equalsIgnoreCase(selctedProductTypeName)) {

                            // The first case-insensitive match wins; with no match,
                            // productTypeSlug keeps its old value.
                            productTypeSlug = gProductTypeList.get(i).getSlug();
                            break;
                        }
                    }

                    getFilterItemsProductsList();

                }else{
                    productTypeSlug = "";
                    productType = "";
                    getFilterItemsProductsList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Mirrors the other two builders over gCompanyList; entry names again come from
     * getCategoryName, and a null global list leaves this spinner without an adapter or listener.
     */
    private void populateCompanySpinnerList(int position) {

            companySpinnerList = new ArrayList<>();
            companySpinnerList.add("ALL");


            if (gCompanyList != null) {
                //Adding all the company list name in spinner item.
                for (int i = 0; i < gCompanyList.size(); i++) {
                    String companyName = gCompanyList.get(i).getCategoryName();
                    companySpinnerList.add(companyName);
                }

                setCompanySpinnerList(position);
            }

    }

    public void setCompanySpinnerList(int position) {
        Spinner companySp = findViewById(R.id.company_spId);

        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, companySpinnerList);
        adapter.setDropDownViewResource(R.layout.spinner_item_new);
        companySp.setAdapter(adapter);

        companySp.setSelection(position);

        companySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    loaderProgressMessage();

                    //Spinner selected company name
                    String selctedCompanyName = companySpinnerList.get(position);
                    company = selctedCompanyName;
                    //Compare arraylist company name with selected company name.


                    for (int i = 0; i < gCompanyList.size(); i++) {

                        //Getting all the company name from the global data list.
                        String companyName = gCompanyList.get(i).getCategoryName();

                        //Comparing selected company name with the available company name. If same then fetching its slug.
                        if (companyName.equalsIgnoreCase(selctedCompanyName)) {

                            // As in the other spinners, a missing match leaves companySlug
                            // unchanged before the request is sent.
                            companySlug = gCompanyList.get(i).getSlug();
                            break;
                        }
                    }
                    getFilterItemsProductsList();

                }else {
                    companySlug = "";
                    company = "";
                    getFilterItemsProductsList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a fresh header map on each call, with the shared welcomeToken as Authorization, then
     * requests page 1 with limit 30 and an empty keyword using all three current slugs.
     */
    private void getFilterItemsProductsList() {
        welcomeTokenHeader = new HashMap<>();
        welcomeTokenHeader.put("Content-Type", "application/json");
        welcomeTokenHeader.put("Authorization", welcomeToken);

        // Requests are not cancelled when a new filter is chosen, but only the latest one's
        // response sets the list and the title.
        filterCall = apiResponse.getFilterItemsResponse(welcomeTokenHeader,"api/products/search?keyword=&limit=30&category="+categorySlug+"&company="+companySlug+"&product-type="+productTypeSlug+"&page=1");
        filterCall.enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {
                // Identity check against the field: a newer selection replaces filterCall, so this
                // older response is ignored, including its dialog dismissal.
                if (call != filterCall) return;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        productsDataList = new ArrayList<>();
                        ProductModelClass pmc = response.body();
                        productsDataList = pmc.getData();

                        Long itemCount = pmc.getMeta().getTotal();

                        // Shortening large totals for the title bar
                        if (itemCount >= 1000 && itemCount < 100000){
                            // Integer division truncates: 2500 becomes 2 and shows as "Total 2k+
                            // items", while 999 shows as "Total 999 items".
                            itemCount = itemCount/1000;
                            appBarNameTv.setText("Total "+itemCount+"k+ items");
                        }else if (itemCount >= 100000 && itemCount < 10000000){
                            // 250000 / 100000 gives 2, shown as "Total 2lac+ items"; totals of
                            // 10000000 or more fall through to the full number.
                            itemCount = itemCount/100000;
                            appBarNameTv.setText("Total "+itemCount+"lac+ items");
                        }else {
                            appBarNameTv.setText("Total "+itemCount+" items");
                        }

                        Long lastPage = pmc.getMeta().getLastPage();

                        if (productsDataList.size() == 0){
                            noDataFoundContainer.setVisibility(View.VISIBLE);
                        }else {
                            noDataFoundContainer.setVisibility(View.GONE);
                        }

                        // The adapter is replaced even for an empty list, so rows from an earlier
                        // filter are cleared from the recycler.
                        setTopSellingRecyclerView(productsDataList, lastPage);

                        Log.e("TAG", "onResponse: " + response.code());

                    }
                } else {
                    //If Response is not correct
                    noDataFoundContainer.setVisibility(View.VISIBLE);
                    // On an unsuccessful status the recycler keeps its previous adapter, so the
                    // earlier rows stay attached while the no-data view is shown.
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
                // Runs on every response, including a successful one with a null body. No dialog
                // exists yet when every spinner started at "ALL".
                if (dialog != null) dialog.dismiss();

            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                // Stale failures are dropped the same way as stale responses, so only the latest
                // request can show the no-data view or dismiss the dialog.
                if (call != filterCall) return;
                noDataFoundContainer.setVisibility(View.VISIBLE);
                if (dialog != null) dialog.dismiss();

                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * The URL handed to the adapter is the current query left open at page=, paired with lastPage.
     * Stale responses are discarded and the slugs only change just before a new request, so the
     * slugs read here are those of the request that produced this list.
     */
    private void setTopSellingRecyclerView(List<Datum> productsDataList, Long lastPage) {
        String callFullUrl = "api/products/search?keyword=&limit=30&category="+categorySlug+"&company="+companySlug+"&product-type="+productTypeSlug+"&page=";
        SubCategoryProductsActivityRecyclerViewAdapter subCategoryProductsActivityRecyclerViewAdapter = new SubCategoryProductsActivityRecyclerViewAdapter(this, productsDataList, callFullUrl, lastPage);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        topSellRv.setLayoutManager(layoutManager);
        topSellRv.setAdapter(subCategoryProductsActivityRecyclerViewAdapter);
    }

    private void getProductsList() {
        // Fetches page 1 of up to 15 products for the intent's slug and stores them in the shared
        // gProductDataList. The dialog is dismissed only on a successful status; on an error
        // status or a failure it is left showing.
        apiResponse.getCategoryRelatedProductsResponse("api/products/category/" + slug + "?limit=15&page=1").enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ProductModelClass pmc = response.body();
                        productsDataList = pmc.getData();
                        // Points the shared global at this same list object rather than at a copy.
                        gProductDataList = productsDataList;

                        Log.e("TAG", "onResponse: " + response.code());

                    }
                    dialog.dismiss();

                } else {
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
     * Creates and shows a new progress dialog on each call and stores it in dialog, so the filter
     * callbacks dismiss the most recently created one.
     */
    private void loaderProgressMessage() {
        //LayoutInflater for progress dialog
        LayoutInflater layoutInflater = LayoutInflater.from(SubCategoryActivity.this);
        View view = layoutInflater.inflate(R.layout.custom_progress_dialog, null, false);

        //AlertDialog Box for progress dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        // Non-cancelable, so the user cannot close it; it closes only when a callback dismisses
        // it.
        builder.setCancelable(false);
        builder.setView(view);

        dialog = builder.create();
        dialog.show();
    }
}
