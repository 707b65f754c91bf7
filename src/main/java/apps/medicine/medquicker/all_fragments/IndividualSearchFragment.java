/*
 * Runs a product search screen. It reads optional category, product type and company filters from
 * the fragment arguments, shows each filter that has a name as a removable tag, and then searches
 * at once with an empty keyword. Typing in the search field, removing a tag or pressing the clear
 * icon rebuilds the request URL from the current keyword and filter slugs and sends it again
 * through Retrofit. Each reply replaces the list in the RecyclerView or reveals the no-data
 * container, and a loader GIF stays visible from send until reply. The views must be looked up
 * before any listener or request touches them, which fixes the order of calls in onViewCreated.
 */
package apps.medicine.medquicker.all_fragments;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClassSearch;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_recycler_view_adapter.CommonRecyclerViewAdapterOne;
import apps.medicine.medquicker.data_model.products_model.Datum;
import apps.medicine.medquicker.data_model.products_model.ProductModelClass;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndividualSearchFragment extends Fragment {
    private EditText voiceSearchResultTv;
    private RecyclerView categorySearchRv;
    private LinearLayout noDataFoundContainer;
    private Context mContext;
    private View mView;
    /**
     * Holds the last text seen by the text watcher. It starts empty, so the first request lists
     * products by the filters alone, and tag removals reuse whatever was typed last.
     */
    private String keyWordStr = "";
    private ImageView crossIconIv, backIconIv;
    private List<Datum> productDataList;
    private TextView categoryTagTv, typeTagTv, companyTagTv;
    private ImageView categoryTagCancelIv, typeTagCancelIv, companyTagCancelIv;
    private GifImageView loaderGif;
    private CardView categoryTagContainer, typeTagContainer, companyTagContainer;
    private List<Datum> productsRecommendedDataList;
    /**
     * Slugs default to empty strings, so the URL gets empty parameters rather than the text null.
     * The display names stay null when no argument is given, and they decide whether a tag is
     * shown.
     */
    private String categorySlug = "", productTypeSlug = "", companySlug = "",
            category, productType, company;
    /**
     * Created with no looper argument, so delayed searches run on the looper of the thread that
     * builds the fragment, where they can touch the views.
     */
    private Handler mHandler = new Handler();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public IndividualSearchFragment() {
    }

    /**
     * Stores the two strings under param1 and param2 for onCreate to read back. The search filters
     * come from other argument keys, read in onViewCreated.
     */
    public static IndividualSearchFragment newInstance(String param1, String param2) {
        IndividualSearchFragment fragment = new IndividualSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_individual_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mView = getView();

        // Must run before anything below, since every view field is null until this method finds
        // it in the inflated layout.
        allInitialization();

        loaderGif.setVisibility(View.GONE);
        noDataFoundContainer.setVisibility(View.GONE);
        // Keys missing from the bundle give empty slugs, which the server receives as empty filter
        // values.
        if (getArguments() != null) {
            categorySlug = getArguments().getString("categorySlug", "");
            productTypeSlug = getArguments().getString("productTypeSlug", "");
            companySlug = getArguments().getString("companySlug", "");

            category = getArguments().getString("category");
            productType = getArguments().getString("productType");
            company = getArguments().getString("company");
        }

        // Besides the click handlers, this also focuses the search field and asks for the soft
        // keyboard.
        allEventClickListener();

        // A tag is shown only when GlobalVar.isNullOrEmpty reports its display name as present. A
        // slug passed without its name still filters the search but has no tag to remove it.
        if (GlobalVar.isNullOrEmpty(category)) {
            categoryTagContainer.setVisibility(View.GONE);
        } else {
            categoryTagContainer.setVisibility(View.VISIBLE);
            categoryTagTv.setText("Category: " + category);
        }
        if (GlobalVar.isNullOrEmpty(productType)) {
            typeTagContainer.setVisibility(View.GONE);
        } else {
            typeTagContainer.setVisibility(View.VISIBLE);
            typeTagTv.setText("Product Type: " + productType);
        }
        if (GlobalVar.isNullOrEmpty(company)) {
            companyTagContainer.setVisibility(View.GONE);
        } else {
            companyTagContainer.setVisibility(View.VISIBLE);
            companyTagTv.setText("Company: " + company);
        }

        // keyWordStr is still empty here, so the first results depend only on the filter slugs.
        getSearchResultData(keyWordStr);

    }

    /**
     * Builds the query by hand, sends it asynchronously and lets the callback fill the list. Every
     * call enqueued here updates the screen when its own reply arrives, so the screen follows the
     * order in which replies arrive.
     */
    private void getSearchResultData(String keyword) {
        loaderGif.setVisibility(View.VISIBLE);
        // The keyword is typed by the user, so it is encoded before going into the query string
        String url = "api/products/search?keyword=" + Uri.encode(keyword) + "&limit=50" + "&category=" + categorySlug +
                "&company=" + companySlug + "&product-type=" + productTypeSlug;

        // Example with keyword "para cet" and no filters: the URL above is
        // api/products/search?keyword=para%20cet&limit=50&category=&company=&product-type=. Only
        // the keyword is encoded; slugs go in as they are. A Retrofit instance is built with the
        // current token on every search.
        ApiResponse searchResponse = RetrofitClassSearch.getRetrofitInstance(GlobalVar.userBearerToken).
                create(ApiResponse.class);
        Call<ProductModelClass> searchResultDataCall = searchResponse.getSearchResult(url);
        searchResultDataCall.enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {
                // Retrofit delivers this callback on the main thread, so views can be changed
                // directly. The loader is hidden first, whatever the outcome.
                loaderGif.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A successful reply with no body leaves the previous list and no-data state
                    // as they were.
                    if (response.body() != null) {
                        ProductModelClass searchResponseClass = response.body();
                        productsRecommendedDataList = searchResponseClass.getData();
                        noDataFoundContainer.setVisibility(View.GONE);
                        // An empty list still goes to the adapter below, which clears any earlier
                        // rows behind the no-data message.
                        if (productsRecommendedDataList.size() == 0) {
                            noDataFoundContainer.setVisibility(View.VISIBLE);
                        }

                        setRecommendedRecyclerView(productsRecommendedDataList);
                    }
                } else {
                    // On an error status the no-data message appears, but the RecyclerView keeps
                    // the last list it was given.
                    noDataFoundContainer.setVisibility(View.VISIBLE);
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                // A network or conversion failure gives the same visible result as an error
                // status.
                loaderGif.setVisibility(View.GONE);
                noDataFoundContainer.setVisibility(View.VISIBLE);
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });

    }

    /**
     * Creates a new adapter and layout manager on every reply instead of updating the old ones. It
     * also makes the list visible again after a deletion in the search field hid it.
     */
    private void setRecommendedRecyclerView(List<Datum> productsRecommendedDataList) {
        categorySearchRv.setVisibility(View.VISIBLE);

        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne = new CommonRecyclerViewAdapterOne(mContext,
                productsRecommendedDataList, 2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        categorySearchRv.setLayoutManager(linearLayoutManager);
        categorySearchRv.setAdapter(commonRecyclerViewAdapterOne);
    }

    /**
     * Shows a dialog with no title using the no-result layout. It closes on the OK button or on a
     * tap outside.
     */
    private void noDataFound() {
        final Dialog mDialog = new Dialog(mContext, R.style.DialogCustomTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.no_result_found_layout);
        Button ok_btnId = mDialog.findViewById(R.id.ok_btnId);
        ok_btnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Looks up every view in mView, which onViewCreated sets from getView() before calling this,
     * and starts both product lists empty.
     */
    private void allInitialization() {
        productDataList = new ArrayList<>();
        productsRecommendedDataList = new ArrayList<>();
        categorySearchRv = mView.findViewById(R.id.my_recycler_view);
        voiceSearchResultTv = mView.findViewById(R.id.voiceSearchResult_tvId);
        backIconIv = mView.findViewById(R.id.backIcon_ivId);
        loaderGif = mView.findViewById(R.id.loaderGif_givId);

        categoryTagTv = mView.findViewById(R.id.categoryTag_tvId);
        categoryTagContainer = mView.findViewById(R.id.categoryTag_containerId);
        categoryTagCancelIv = mView.findViewById(R.id.categoryTagCancel_ivId);

        typeTagTv = mView.findViewById(R.id.typeTag_tvId);
        typeTagContainer = mView.findViewById(R.id.typeTag_containerId);
        typeTagCancelIv = mView.findViewById(R.id.typeTagCancel_ivId);

        companyTagTv = mView.findViewById(R.id.companyTag_tvId);
        companyTagContainer = mView.findViewById(R.id.companyTag_containerId);
        companyTagCancelIv = mView.findViewById(R.id.companyTagCancel_ivId);

        crossIconIv = mView.findViewById(R.id.crossIconId);
        // The clear icon stays hidden until a typed search is scheduled.
        crossIconIv.setVisibility(View.GONE);
        noDataFoundContainer = mView.findViewById(R.id.noDataFound_ContainerId);
    }


    /**
     * Wires tag removal, typing, back and clear actions. Every path that searches reads the
     * current slugs, so a removed filter stays off for all later searches.
     */
    private void allEventClickListener() {
        categoryTagCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the slug drops this filter from this request and from every later one.
                categorySlug = "";
                categoryTagContainer.setVisibility(View.GONE);
                getSearchResultData(keyWordStr);
            }
        });

        typeTagCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productTypeSlug = "";
                typeTagContainer.setVisibility(View.GONE);
                getSearchResultData(keyWordStr);
            }
        });

        companyTagCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companySlug = "";
                companyTagContainer.setVisibility(View.GONE);
                getSearchResultData(keyWordStr);
            }
        });


        // The field gets focus first so the implicit keyboard request has a focused view to attach
        // to.
        voiceSearchResultTv.requestFocus();
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(voiceSearchResultTv, InputMethodManager.SHOW_IMPLICIT);
        voiceSearchResultTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is how many characters were just inserted at start. Typing one letter
                // gives 1, so only a change that inserts three or more at once, such as pasting,
                // schedules a search. A pure deletion that leaves text behind gives 0.
                keyWordStr = s.toString();
                // When the field becomes empty neither branch runs, so the list and the clear icon
                // keep their current state.
                if (keyWordStr.length() != 0) {
                    if (count > 2) {
                        // Search shortly after the change instead of immediately
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 500 ms later and reads keyWordStr at that moment, so it
                                // searches with the newest text, not the text that scheduled it.
                                crossIconIv.setVisibility(View.VISIBLE);
                                getSearchResultData(keyWordStr);
                            }
                        }, 500);

                    } else if (count == 0) {
                        // Deleting characters hides the list and the clear icon without sending a
                        // request.
                        crossIconIv.setVisibility(View.GONE);
                        categorySearchRv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before leaving so it does not stay over the previous
                // screen.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getActivity().onBackPressed();
            }
        });

        crossIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossIconIv.setVisibility(View.GONE);
                // Setting empty text fires the watcher, which sets keyWordStr to empty and takes
                // neither branch. The explicit empty search then lists products by the filters
                // alone.
                voiceSearchResultTv.setText("");
                getSearchResultData("");
            }
        });


    }

}
