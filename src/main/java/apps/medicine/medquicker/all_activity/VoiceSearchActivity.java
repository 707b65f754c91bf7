/*
 * Runs a product search screen: text typed into the field, or a query passed in the Intent, is
 * sent to the products search endpoint and the results fill a vertical list. Keystrokes and editor
 * actions both schedule getSearchResultData on a shared Handler after 600 ms. That method shows
 * the spinner and enqueues the Retrofit call. On the main thread, the callback then trims the
 * results to 15 and hands them to setRecommendedRecyclerView. A category name from the Intent
 * changes only the hint and a label, and it is not sent with the query.
 */
package apps.medicine.medquicker.all_activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceSearchActivity extends AppCompatActivity {

    private ImageView backIconIv;
    private TextView catNameId;
    private EditText voiceSearchResultTv;
    private String voiceSearchResult;
    private RecyclerView searchRv;
    /**
     * This holds the full response list. tempProductsRecommendedDataList holds the first 15
     * entries shown on screen and is cleared and reused on every search.
     */
    private List<Datum> productsRecommendedDataList;
    private HashMap<String, String> headersHashMap;
    private List<Datum> tempProductsRecommendedDataList;
    /**
     * Delayed searches are posted to this main-thread Handler, and nothing removes earlier posts,
     * so each qualifying change runs its own request.
     */
    private Handler mHandler = new Handler();
    private ImageView crossIconIv;
    /**
     * The delayed search reads this field when it runs, not when it was posted, so every pending
     * run queries the latest text.
     */
    private String keyWordStr;
    private ProgressBar loadingSpinnerId;
    private TextView searchResultTextId;
    /**
     * This starts as "" so that a missing extras bundle keeps the default hint. getString can
     * still set it to null when the bundle lacks "cat_name", and the check below covers that case
     * too.
     */
    private String catNameStr = "";
    private Context mContext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);
        getSupportActionBar().hide();
        mContext = getApplicationContext();
        productsRecommendedDataList = new ArrayList<>();
        tempProductsRecommendedDataList = new ArrayList<>();

        catNameId = findViewById(R.id.catNameId);
        searchRv = findViewById(R.id.my_recycler_view);
        backIconIv = findViewById(R.id.backIcon_ivId);
        crossIconIv = findViewById(R.id.crossIconId);
        crossIconIv.setVisibility(View.GONE);
        voiceSearchResultTv = findViewById(R.id.voiceSearchResult_tvId);
        voiceSearchResultTv.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(voiceSearchResultTv, InputMethodManager.SHOW_IMPLICIT);
        loadingSpinnerId = findViewById(R.id.loadingSpinnerId);
        searchResultTextId = findViewById(R.id.searchResultTextId);

        try {
            catNameStr = getIntent().getExtras().getString("cat_name");
        } catch (Exception e){
            Log.d("", "onCreate: ");
        }
        if (catNameStr !=null){
            if (!catNameStr.isEmpty()){
                voiceSearchResultTv.setHint("Search medicine()");
                catNameId.setVisibility(View.VISIBLE);
                catNameId.setText(catNameStr);
            } else {
                voiceSearchResultTv.setHint("Search medicine, products, generic etc...");
            }
        } else {
            voiceSearchResultTv.setHint("Search medicine, products, generic etc...");
        }


        searchResultTextId.setVisibility(View.GONE);

        //--------------------search view start----------------------
        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
            }
        });

        // A query handed over in the Intent is searched at once, without the delay. The text
        // watcher is added only later, so this setText schedules no second search.
        voiceSearchResult = getIntent().getStringExtra("searchResult");
        if (voiceSearchResult != null) {
            voiceSearchResultTv.setText(voiceSearchResult);
            getSearchResultData(voiceSearchResult);
        }

        voiceSearchResultTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                keyWordStr = v.getText().toString();
                // actionId is matched against the EditorInfo IME action codes. Values above 2,
                // such as search (3), send (4) and done (6), schedule a search; go (2) does not.
                // Returning false keeps the default handling of the action.
                if (actionId > 2) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSearchResultData(keyWordStr);
                        }
                    }, 600);
                }
                return false;
            }
        });

        voiceSearchResultTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyWordStr = s.toString();
                searchResultTextId.setVisibility(View.GONE);
                // count is how many characters this change inserted, not the field's length.
                // Typing one letter at a time gives count 1 and no search, while pasting "aspirin"
                // gives 7 and schedules one.
                if (count > 2) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            crossIconIv.setVisibility(View.VISIBLE);
                            getSearchResultData(keyWordStr);
                        }
                    }, 600);
                } else if (s.length() == 0) {
                    crossIconIv.setVisibility(View.GONE);
                    searchRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        crossIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossIconIv.setVisibility(View.GONE);
                searchRv.setVisibility(View.GONE);
                // Emptying the text also fires onTextChanged with length 0, which hides the same
                // views again.
                voiceSearchResultTv.setText("");
            }
        });
    }


    private void getSearchResultData(String keyword) {
        loadingSpinnerId.setVisibility(View.VISIBLE);
        searchResultTextId.setVisibility(View.GONE);
        // Uri.encode keeps spaces and characters such as & inside the keyword parameter, so "cold
        // & flu" is sent as cold%20%26%20flu. The server is asked for at most 50 results.
        String sub_url = String.format("/api/products/search?keyword=%s&limit=50", Uri.encode(keyword));
        RetrofitClassSearch.getRetrofitInstance(GlobalVar.userBearerToken)
                .create(ApiResponse.class)
                .getSearchResult(sub_url)
                .enqueue(new Callback<ProductModelClass>() {
                    @Override
                    public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {
                        if (response.isSuccessful()) {
                            // A successful response with no body leaves the list as it was and
                            // shows no message; only the spinner is hidden.
                            if (response.body() != null) {
                                ProductModelClass productModelClass = response.body();
                                productsRecommendedDataList = productModelClass.getData();
                                tempProductsRecommendedDataList.clear();
                                // only the first 15 results are shown
                                int index = 0;
                                // The loop walks the whole list but stops adding at index 15, so
                                // 40 results show 15 rows while 6 results show all 6.
                                for (Datum datum : productsRecommendedDataList) {
                                    if (index < 15) {
                                        tempProductsRecommendedDataList.add(datum);
                                    }
                                    index++;
                                }
                                setRecommendedRecyclerView(tempProductsRecommendedDataList);
                                if (tempProductsRecommendedDataList.size() == 0) {
                                    searchResultTextId.setVisibility(View.VISIBLE);
                                    searchResultTextId.setText("No medicine found");
                                }
                            }
                        } else {
                            Log.e("TAG", "onResponse: productsDataList" + response.code());
                            searchResultTextId.setVisibility(View.VISIBLE);
                            searchResultTextId.setText("No medicine found");
                        }
                        loadingSpinnerId.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<ProductModelClass> call, Throwable t) {
                        Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
                        loadingSpinnerId.setVisibility(View.GONE);
                        searchResultTextId.setVisibility(View.VISIBLE);
                        searchResultTextId.setText("No medicine found");
                    }
                });
    }

    /**
     * A new adapter and layout manager are built on every search instead of updating the old
     * adapter. The list is made visible first because clearing the field hides it, and the final 2
     * is passed to CommonRecyclerViewAdapterOne unchanged.
     */
    private void setRecommendedRecyclerView(List<Datum> lists) {
        searchRv.setVisibility(View.VISIBLE);
        CommonRecyclerViewAdapterOne firstCommonRecyclerViewAdapter = new CommonRecyclerViewAdapterOne(mContext, lists, 2);
        LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        searchRv.setLayoutManager(llm);
        searchRv.setAdapter(firstCommonRecyclerViewAdapter);

    }
}
