/*
 * Shows one product, fetched by the slug from the launching Intent, and lets the user choose a
 * price type and quantity and put it into the shared cart list GlobalVar.gCartDataModelList.
 * onCreate shows a blocking progress dialog, finds the views, attaches listeners and starts the
 * detail request. That request's callback fills the text fields and adds the id to the stored list
 * of viewed product ids. It then builds the generic-name links, photo slider, price type list,
 * company row and info tabs, and requests related and same-company products. onCallBackPriceInfo
 * sets the unit price, quantity and bounds, which the plus, minus, add and remove handlers then
 * read from shared fields. Cart counts reach the badge views through addToCart, since the activity
 * is its own AddToCartInterface.
 */
package apps.medicine.medquicker.all_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.viewpager2.widget.ViewPager2;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.AddToCartInterface;
import apps.medicine.medquicker.additional_classes.CallBackListener;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.additional_classes.RemoveFromCartInterface;
import apps.medicine.medquicker.additional_classes.SharedPrefs;
import apps.medicine.medquicker.all_recycler_view_adapter.CommonRecyclerViewAdapterOne;
import apps.medicine.medquicker.all_recycler_view_adapter.ProductDetailsSliderAdapter;
import apps.medicine.medquicker.all_recycler_view_adapter.ProductDetailsTabRecyclerViewAdapter;
import apps.medicine.medquicker.all_recycler_view_adapter.ProductPriceTypeRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.CartDataModel;
import apps.medicine.medquicker.data_model.product_type_model.product_details_model.GenericInfo;
import apps.medicine.medquicker.data_model.product_type_model.product_details_model.ProductDetailsModelClass;
import apps.medicine.medquicker.data_model.product_type_model.product_details_model.ProductInfo;
import apps.medicine.medquicker.data_model.product_type_model.product_details_model.ProductPhotoInfo;
import apps.medicine.medquicker.data_model.product_type_model.product_details_model.ProductPriceInfo;
import apps.medicine.medquicker.data_model.products_model.Datum;
import apps.medicine.medquicker.data_model.products_model.ProductModelClass;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The CallBackListener method receives a price type's values, and the two cart interfaces refresh
 * the badges. allInitialization sets addToCartInterface to this same instance, so the add and
 * remove handlers call back into addToCart here.
 */
public class ProductDetailActivity extends AppCompatActivity implements CallBackListener, AddToCartInterface, RemoveFromCartInterface {
    /**
     * title and itemType together form the key that add and remove use to find this product's cart
     * entry, compared ignoring case. slug and firstImageUrl are copied into each cart entry.
     */
    private String title, slug, categoryName, firstImageUrl, companyName, companySlug;
    /**
     * Quantity bounds of the chosen price type. Both are reset to 0 on every onCallBackPriceInfo
     * call and stay 0 when the type gives no value.
     */
    private int minItem, maxItem;
    private TextView productTypeTv, cartBadgeTv, categoryNameTv, titleTv, genericNameTv, totalPriceTv, discountPriceTv, discountPercentageTv,
            remarksTv, currentSliderNumberTv, totalItemTv, typeTv, companyNameTv;
    private ImageView typeImageIv, backIconIv, cartIv, companyLogoIv;
    private CardView increaseItemCv, decreaseItemCv;
    private LinearLayout discountContainer, tabLayOutSectionLayOutId, relatedProductContainer, remarksContainer;
    private Button addToCartBtn;
    private Context mContext;
    /**
     * Product id from the detail response, null until it arrives. It is added to the viewed-ids
     * list, sent in the related-products query and stored as text in cart entries.
     */
    private Integer id;
    private int cartItem = 0;
    private SharedPrefs sharedPrefs;
    private ApiResponse apiResponse;
    private Menu mMenu;
    private AlertDialog dialog;
    private TabLayout tabLayout;
    private ArrayList<String> tabNameList;
    private ViewPager2 viewPager2, sliderViewPager2;
    private RecyclerView productPriceTypeRv, relatedProductsRv, sameCompanyRv;
    private List<ProductPriceInfo> productPriceInfosList;
    private List<ProductPhotoInfo> productPhotoInfoList;
    private List<GenericInfo> genericInfoList;
    private List<Datum> relatedProductsList, sameCompanyList;
    private RelativeLayout sliderItemCountContainer, productTypeContainer, companyNameContainer;
    /**
     * selectPrice is the unit price after any discount. totalPrice is selectPrice times totalItem,
     * kept in step by the plus and minus buttons.
     */
    private Double selectPrice, totalPrice;
    /**
     * Quantity currently chosen on screen. It starts at the price type's minimum and is what an
     * add or merge puts into the cart.
     */
    private int totalItem;
    private LinearLayout removeAndCheckoutContainer;
    private Button removeFromCartBtn, checkoutBtn;
    /**
     * itemType holds the name of the shown price type, set in onCallBackPriceInfo. The slug fields
     * are passed on when a category, type or company link is opened.
     */
    private String productType, genericItemName, productTypeSlug, itemType, categoryNameSlug;
    private final String PRODUCT_TYPE = "productType";
    private final String PRODUCT_NAME = "productName";
    /**
     * Generic names joined with " + " by getGenericName, which appends to this value. The result
     * is shown on screen and stored in cart entries.
     */
    private String genericName = "";
    private AddToCartInterface addToCartInterface;
    private ProductDetailsModelClass productDetailsModelClass;
    private boolean isShow = false;
    /**
     * Price type last added or merged into the cart. Reselecting that type keeps the remove and
     * checkout buttons showing instead of add.
     */
    private String addedPriceTypeName = "";


    /**
     * Order matters here. The progress dialog exists before any response can dismiss it, and views
     * are found before listeners are attached to them. The Retrofit service and the slug from the
     * Intent are ready before the detail request starts. The cart badge is filled from the current
     * cart size at once, without waiting for the response.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // The layout draws its own bar with back, home and cart buttons, so the theme's action bar
        // is hidden.
        getSupportActionBar().hide();
        mContext = getApplicationContext();
        loaderProgressMessage();
        allInitialization();
        allEventClickListener();
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        slug = getIntent().getStringExtra("slug");
        getProductDetailsList();
        this.cartBadge();

    }

    /**
     * GETs api/products/<slug> asynchronously. A successful reply with a body fills the screen and
     * starts the related and same-company requests. The progress dialog is dismissed on success,
     * on an empty body, on an error code and on failure. An error code also shows a toast; a
     * network failure only logs.
     */
    private void getProductDetailsList() {
        apiResponse.getProductDetailsResponse(GlobalVar.gHeadersHashMap, "api/products/" + slug).enqueue(new Callback<ProductDetailsModelClass>() {
            @Override
            public void onResponse(Call<ProductDetailsModelClass> call, Response<ProductDetailsModelClass> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        productDetailsModelClass = response.body();
                        Log.e("TAG", "onResponse: ");
                        // id must be set here, before setRecommendedSharedPrefsTags and
                        // getRelatedProductsList read it further down.
                        title = productDetailsModelClass.getData().getProductTitle();
                        id = productDetailsModelClass.getData().getId();
                        // Company info is optional, as getCompanyInfo below treats it.
                        String companyIdLocal = productDetailsModelClass.getData().getCompanyInfo() == null ? null : String.valueOf(productDetailsModelClass.getData().getCompanyInfo().getId());
                        titleTv.setText(title);

                        // The product type title and slug feed productTypeTv and the product-type
                        // link. The icon URL is loaded into typeImageIv with a placeholder.
                        productType = productDetailsModelClass.getData().getProductTypeInfo().getTypeTitle();
                        productTypeSlug = productDetailsModelClass.getData().getProductTypeInfo().getSlug();
                        String iconName = productDetailsModelClass.getData().getProductTypeInfo().getIcon();

                        // Only the first category is used. If the list is missing or empty, the
                        // exception is printed and categoryName keeps its earlier value, null on
                        // the first load, which setText shows as empty text.
                        try {
                            categoryName = productDetailsModelClass.getData().getCatInfo().get(0).getCatDataInfo().getCategoryName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            categoryNameSlug = productDetailsModelClass.getData().getCatInfo().get(0).getCatDataInfo().getSlug();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        categoryNameTv.setText(categoryName);
                        productTypeTv.setText(productType);
                        Picasso.get().load(iconName).placeholder(R.drawable.placeholder_image).into(typeImageIv);
                        Log.e("TAG", "onResponse: ");

                        // The first photo's content becomes the image stored in cart entries; with
                        // no photos it stays null.
                        try {
                            firstImageUrl = productDetailsModelClass.getData().getProductPhotoInfos().get(0).getProductPhotoData().getContent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The helpers below read productDetailsModelClass and id, so they run only
                        // after both are set. genericName is built here, before any add can copy
                        // it into a cart entry.
                        setRecommendedSharedPrefsTags();

                        getGenericName();

                        getProductPhotoInfoSlider();

                        productPriceInfosList = productDetailsModelClass.getData().getProductPriceInfos();
                        setProductPriceTypeRecyclerView(productPriceInfosList);

                        getCompanyInfo();

                        getProductTabDetails();

                        getRelatedProductsList();

                        // Passes the company id captured above, which is null when the product has
                        // no company info.
                        getFromCompanyList(companyIdLocal);
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Toast.makeText(mContext, "Sever error: " + response.code() + ", try again later", Toast.LENGTH_SHORT).show();
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ProductDetailsModelClass> call, Throwable t) {
                dialog.dismiss();
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Keeps a list of viewed product ids in SharedPrefs as JSON and mirrors it in
     * GlobalVar.gRecommendedTagList. Gson returns null when nothing is stored yet. The else branch
     * then starts a new list holding only this id.
     */
    private void setRecommendedSharedPrefsTags() {
        GlobalVar.gRecommendedTagList = new ArrayList<>();
        sharedPrefs = new SharedPrefs(mContext);

        GlobalVar.gRecommendedTagList = new Gson().fromJson(
                sharedPrefs.getRecommendedKeyList(),
                new TypeToken<ArrayList<Integer>>() {
                }.getType()
        );

        if (GlobalVar.gRecommendedTagList != null) {
            // contains compares the boxed Integer by equals. Viewing the same product again
            // therefore leaves the list and its order unchanged, and the id is not moved to the
            // end.
            if (!GlobalVar.gRecommendedTagList.contains(id)) {
                // The stored list keeps at most 15 distinct ids, oldest first. Below the cap a new
                // id is appended at the end. At the cap it is appended too and the first, oldest
                // entry is dropped, so the size stays 15.
                if (GlobalVar.gRecommendedTagList.size() < 15) {
                    GlobalVar.gRecommendedTagList.add(id);
                    sharedPrefs.setRecommendedKeyList(GlobalVar.gRecommendedTagList);
                } else {
                    // For example, with 15 ids [a..o], viewing x gives [b..o, x] and a falls off.
                    GlobalVar.gRecommendedTagList.add(id);
                    GlobalVar.gRecommendedTagList.remove(0);
                    sharedPrefs.setRecommendedKeyList(GlobalVar.gRecommendedTagList);
                    Log.e("TAG", "onResponse: ");
                }
            }
        } else {
            GlobalVar.gRecommendedTagList = new ArrayList<>();
            GlobalVar.gRecommendedTagList.add(id);
            sharedPrefs.setRecommendedKeyList(GlobalVar.gRecommendedTagList);
        }
    }

    /**
     * Asks for up to 15 related products. The list holds only this product's id and enters the
     * query through ArrayList.toString, so id 42 gives generics=[42]&limit=15. An empty result
     * hides the related section. An error code or failure only logs and leaves the section as it
     * is.
     */
    private void getRelatedProductsList() {
        ArrayList<Integer> genericIdList = new ArrayList<>();

        genericIdList.add(id);

        apiResponse.getRelatedProductsResponse(GlobalVar.gHeadersHashMap, "api/products/related?generics=" + genericIdList + "&limit=15").enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {
                if (response.isSuccessful()) {
                    ProductModelClass pmc = response.body();

                    if (pmc.getData().size() > 0) {
                        relatedProductsList = pmc.getData();

                        Log.e("TAG", "onResponse: ");

                        setRelatedProductsRecyclerView(relatedProductsList);
                    } else {
                        relatedProductContainer.setVisibility(View.GONE);
                    }

                } else {
                    Log.e("TAG", "onResponse: ");
                }
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                Log.e("TAG", "onFailure: ");
            }
        });


    }

    /**
     * Loads up to 10 products for the given company id into sameCompanyRv. An error code or
     * failure does nothing, so that list stays empty.
     */
    private void getFromCompanyList(String companyId) {

        apiResponse.getRelatedProductsResponse(GlobalVar.gHeadersHashMap, "/api/products/by-company/" + companyId + "?limit=10").enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {
                if (response.isSuccessful()) {
                    ProductModelClass pmc = response.body();

                    sameCompanyList = pmc.getData();

                    Log.e("TAG", "onResponse: ");

                    setFromCompanyRecyclerView(sameCompanyList);


                }
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {

            }
        });


    }

    /**
     * Both product lists use a vertical LinearLayoutManager and the same adapter class, built with
     * this activity, the list and the fixed value 2.
     */
    private void setRelatedProductsRecyclerView(List<Datum> relatedProductsList) {
        CommonRecyclerViewAdapterOne adapter = new CommonRecyclerViewAdapterOne(this, relatedProductsList, 2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        relatedProductsRv.setLayoutManager(layoutManager);
        relatedProductsRv.setAdapter(adapter);

    }

    /**
     * Same setup as the related list, applied to the same-company RecyclerView.
     */
    private void setFromCompanyRecyclerView(List<Datum> sameCompanyList) {
        CommonRecyclerViewAdapterOne adapter = new CommonRecyclerViewAdapterOne(this, sameCompanyList, 2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        sameCompanyRv.setLayoutManager(layoutManager);
        sameCompanyRv.setAdapter(adapter);

    }


    /**
     * Builds and shows a progress dialog from custom_progress_dialog, themed with myDialog.
     * setCancelable(false) means back presses and outside taps do not close it; only the dismiss
     * calls in getProductDetailsList do.
     */
    private void loaderProgressMessage() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View promptView = layoutInflater.inflate(R.layout.custom_progress_dialog, null, false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(promptView);

        //Creating dialog box
        dialog = alertDialogBuilder.create();
        dialog.show();
    }


    /**
     * Keeps the menu in mMenu and returns true without inflating any items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        this.mMenu = menu;
        return true;
    }

    /**
     * Wires the custom bar's cart and home buttons and fills the badge. The badge TextView is also
     * published as GlobalVar.gPreviewCartTv so code elsewhere can update it. The count shown is
     * the number of cart entries, not the sum of their quantities, since each title and type pair
     * is one entry.
     */
    private void cartBadge() {
        cartBadgeTv = findViewById(R.id.cartItem_tvId);
        GlobalVar.gPreviewCartTv = cartBadgeTv;

        LinearLayout cartContainerId = findViewById(R.id.cartContainer_id);
        cartContainerId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before leaving, the buttons are reset to the add state, so coming back shows add
                // rather than remove and checkout.
                addToCartBtn.setVisibility(View.VISIBLE);
                removeAndCheckoutContainer.setVisibility(View.GONE);
                startActivity(new Intent(ProductDetailActivity.this, CartActivity.class));
            }
        });


        CardView actionBarHomeBtn = findViewById(R.id.actionBarHomeBtnId);
        actionBarHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCartBtn.setVisibility(View.VISIBLE);
                removeAndCheckoutContainer.setVisibility(View.GONE);
                startActivity(new Intent(ProductDetailActivity.this, MainActivity.class));
            }
        });
        cartBadgeTv.setText("" + GlobalVar.gCartDataModelList.size());

    }


    /**
     * The up arrow finishes the activity and the cart item opens CartActivity; any other id
     * returns the superclass result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.cart_menu_id:
                startActivity(new Intent(ProductDetailActivity.this, CartActivity.class));
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Joins the non-empty generic names with " + ", collects each as a ClickableWord, then shows
     * the joined text with clickable spans. The separator is chosen by position in the full list:
     * the entry whose position equals the list size gets none. For names Paracetamol and Caffeine,
     * the text becomes Paracetamol + Caffeine.
     */
    private void getGenericName() {
        genericInfoList = productDetailsModelClass.getData().getGenericInfo();
        List<ClickableWord> clickableWordList = new ArrayList<>();
        int size = 1;
        for (GenericInfo genericInfo : genericInfoList) {
            genericItemName = genericInfo.getGenericsDataInfo().getGenericName();
            if (!GlobalVar.isNullOrEmpty(genericItemName)) {
                if (size == genericInfoList.size()) {
                    genericName = genericName + genericItemName;
                } else {
                    genericName = genericName + genericItemName + " + ";
                }
                ClickableWord clickableWord = new ClickableWord(genericItemName);
                clickableWordList.add(clickableWord);
            }
            size++;
        }

        genericNameTv.setText(genericName);
        // LinkMovementMethod lets each ClickableSpan receive touches; without it the spans would
        // draw but not react.
        genericNameTv.setMovementMethod(LinkMovementMethod.getInstance());
        // This spannable text replaces the plain text set just above.
        genericNameTv.setText(addClickablePart(genericName, clickableWordList), TextView.BufferType.SPANNABLE);
        // Yellow is the highlight drawn behind a span while it is pressed.
        genericNameTv.setHighlightColor(Color.YELLOW);
    }

    /**
     * Wraps every occurrence of each word in its own ClickableSpan. In Paracetamol + Caffeine,
     * Caffeine is found at index 14 and spans 14 to 22. Matching is a plain substring search, so a
     * name that also appears inside another name is marked there too.
     */
    private SpannableStringBuilder addClickablePart(String genericName, List<ClickableWord> clickableWordList) {
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder(genericName);
        for (ClickableWord clickableWord : clickableWordList) {
            int idx1 = genericName.indexOf(clickableWord.getWord());

            while (idx1 != -1) {

                int idx2 = idx1 + clickableWord.getWord().length();

                spannableStringBuilder.setSpan(
                        new ClickableSpan() {


                            @Override
                            public void onClick(View v) {
                                TextView tv = (TextView) v;
                                if (tv.getText() instanceof Spanned) {
                                    Spanned s = (Spanned) tv.getText();
                                    int spanFrom = s.getSpanStart(this);
                                    int spanTo = s.getSpanEnd(this);

                                    genericNameTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CharSequence clickedString = s.subSequence(spanFrom, spanTo);
                                            String genericSlug = "";
                                            // Finds the slug by a case-insensitive name match. The
                                            // last match wins, and with no match the slug stays
                                            // empty.
                                            for (GenericInfo genericInfo : genericInfoList) {
                                                if (clickedString.toString().equalsIgnoreCase(genericInfo.getGenericsDataInfo().getGenericName())) {
                                                    genericSlug = genericInfo.getGenericsDataInfo().getSlug();
                                                }
                                            }

                                            // The extras use the same keys as PRODUCT_TYPE and
                                            // PRODUCT_NAME, with the tag generic, like the
                                            // category, type and company links.
                                            Intent intent = new Intent(mContext, ProductTypeActivity.class);
                                            intent.putExtra("productType", genericSlug);
                                            intent.putExtra("productName", clickedString.toString());
                                            intent.putExtra("tag", "generic");
                                            startActivity(intent);

                                        }
                                    });
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Links are drawn without an underline, in curious_blue.
                                ds.setUnderlineText(false);
                                ds.setColor(getColor(R.color.curious_blue));
                            }
                        },

                        idx1, idx2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Searching again from idx2 moves past the match, so spans never overlap and the
                // loop ends when indexOf returns -1.
                idx1 = genericName.indexOf(clickableWord.getWord(), idx2);
            }
        }
        return spannableStringBuilder;
    }


    /**
     * Feeds the product photos to the slider and keeps a counter in the form current / total. With
     * no photos the counter row is hidden, though the adapter still gets the empty list.
     */
    private void getProductPhotoInfoSlider() {
        productPhotoInfoList = productDetailsModelClass.getData().getProductPhotoInfos();

        ProductDetailsSliderAdapter slider = new ProductDetailsSliderAdapter(productPhotoInfoList, sliderViewPager2);
        sliderViewPager2.setAdapter(slider);

        if (productPhotoInfoList.size() > 0) {
            currentSliderNumberTv.setText("1 / " + productPhotoInfoList.size());
        } else {
            sliderItemCountContainer.setVisibility(View.GONE);
        }

        sliderViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // ViewPager2 positions start at 0, so selecting position 2 of 5 photos shows 3 /
                // 5.
                int currentPosition = position + 1;
                String currentSliderNumber = currentPosition + " / " + "" + productPhotoInfoList.size();
                currentSliderNumberTv.setText(currentSliderNumber);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

    }


    /**
     * Reads company name, slug and logo, each in its own try. A missing company object therefore
     * only prints stack traces and leaves those fields at their earlier values, null on the first
     * load. The company row shows only when a name is present.
     */
    private void getCompanyInfo() {
        String companyLogo = null;
        try {
            companyName = productDetailsModelClass.getData().getCompanyInfo().getCompanyName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            companySlug = productDetailsModelClass.getData().getCompanyInfo().getSlug();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            companyLogo = productDetailsModelClass.getData().getCompanyInfo().getLogo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!GlobalVar.isNullOrEmpty(companyName)) {
            companyNameContainer.setVisibility(View.VISIBLE);
            companyNameTv.setText(companyName);
        } else {
            companyNameContainer.setVisibility(View.GONE);
        }

        try {
            // Any exception Picasso throws for the logo is printed, and the image view keeps what
            // it had.
            Picasso.get().load(companyLogo).placeholder(R.drawable.placeholder_image).into(companyLogoIv);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Builds one tab page per ProductInfo, titled by its type. tabNameList must be filled in the
     * same order as productInfos before the mediator attaches, because onConfigureTab looks up
     * titles by position. The list is created once in allInitialization and only appended to here.
     */
    private void getProductTabDetails() {
        List<ProductInfo> productInfos = productDetailsModelClass.getData().getProductInfos();
        for (ProductInfo productInfo : productInfos) {
            String tabName = productInfo.getProductInfoTypeData().getTypeTitle();
            tabNameList.add(tabName);
            Log.e("TAG", "onCreate: ");
        }

        ProductDetailsTabRecyclerViewAdapter productDetailsTabRecyclerViewAdapter = new ProductDetailsTabRecyclerViewAdapter(this, productInfos, viewPager2);
        viewPager2.setAdapter(productDetailsTabRecyclerViewAdapter);

        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(tabNameList.get(position));
            }
        }).attach();


        // No info entries means no tabs, so the whole tab section is hidden.
        if (tabNameList.size() == 0) {
            tabLayOutSectionLayOutId.setVisibility(View.GONE);
        }

        // Zero the pager's touch slop so swipes are picked up immediately
        try {
            // Both fields are private, so they are reached by reflection. Any exception is
            // swallowed and the pager keeps its normal slop.
            Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(viewPager2);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            touchSlopField.set(recyclerView, 0);
        } catch (Exception e) {

        }

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each page change rebinds all tab pages of the adapter.
                productDetailsTabRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }


    /**
     * Shows the price types as a horizontal list. The adapter gets this activity, which implements
     * CallBackListener; onCallBackPriceInfo is where a type's prices and limits are applied.
     */
    private void setProductPriceTypeRecyclerView(List<ProductPriceInfo> productPriceInfosList) {
        ProductPriceTypeRecyclerViewAdapter productPriceTypeRecyclerViewAdapter = new ProductPriceTypeRecyclerViewAdapter(this, productPriceInfosList);
        LinearLayoutManager productPriceTypeRvLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        productPriceTypeRv.setLayoutManager(productPriceTypeRvLayoutManager);
        productPriceTypeRv.setAdapter(productPriceTypeRecyclerViewAdapter);
    }


    /**
     * Attaches the navigation and cart button listeners. The three link listeners open
     * ProductTypeActivity with a slug, a display name and a tag naming the kind of list. They read
     * the fields at click time, so they carry the response values once it has arrived.
     */
    private void allEventClickListener() {

        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        categoryNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductTypeActivity.class);
                intent.putExtra("productType", categoryNameSlug);
                intent.putExtra("productName", categoryName);
                intent.putExtra("tag", "category");
                startActivity(intent);
            }
        });

        productTypeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductTypeActivity.class);
                intent.putExtra("productType", productTypeSlug);
                intent.putExtra("productName", productType);
                intent.putExtra("tag", "product-type");
                startActivity(intent);
            }
        });

        companyNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductTypeActivity.class);
                intent.putExtra("productType", companySlug);
                intent.putExtra("productName", companyName);
                intent.putExtra("tag", "company");
                startActivity(intent);
            }
        });

        // At start only the add button is visible. The remove and checkout pair appears after an
        // add or a merge.
        removeAndCheckoutContainer.setVisibility(View.GONE);

        removeFromCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops this product's entry of the shown price type, the one the add button
                // added or merged into, and pushes the new count to the badges.
                for (int i = 0; i < GlobalVar.gCartDataModelList.size(); i++) {
                    if (title.equalsIgnoreCase(GlobalVar.gCartDataModelList.get(i).getTitle()) && itemType.equalsIgnoreCase(GlobalVar.gCartDataModelList.get(i).getType())) {
                        GlobalVar.gCartDataModelList.remove(i);
                        break;
                    }
                }
                // addToCartInterface is this activity, so the call refreshes both badges. With it
                // null, neither the badges nor the toast change.
                if (addToCartInterface != null) {
                    addToCartInterface.addToCart("" + GlobalVar.gCartDataModelList.size());
                    Toast.makeText(mContext, "Removed from cart", Toast.LENGTH_SHORT).show();
                }

                addToCartBtn.setVisibility(View.VISIBLE);
                removeAndCheckoutContainer.setVisibility(View.GONE);
            }
        });

        // Checkout resets to the add state before opening the cart, like the bar's cart button.
        checkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCartBtn.setVisibility(View.VISIBLE);
                removeAndCheckoutContainer.setVisibility(View.GONE);
                startActivity(new Intent(ProductDetailActivity.this, CartActivity.class));
            }
        });

        addToCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks for an entry with the same title and price type, ignoring case. A match is
                // merged by addToExistingCart. An empty cart or no match appends a new entry
                // through addToCart, and isRun records whether a merge happened.
                if (GlobalVar.gCartDataModelList.size() > 0) {
                    boolean isRun = true;
                    for (int i = 0; i < GlobalVar.gCartDataModelList.size(); i++) {
                        String titleData = GlobalVar.gCartDataModelList.get(i).getTitle();
                        String typeData = GlobalVar.gCartDataModelList.get(i).getType();
                        if (title.equalsIgnoreCase(titleData) && itemType.equalsIgnoreCase(typeData)) {
                            addToExistingCart(i);
                            isRun = false;
                            break;
                        }
                    }

                    if (isRun) {
                        addToCart();
                    }
                } else {
                    addToCart();
                }
            }

            // Replaces entry i with a fresh CartDataModel. Quantity and total are summed with the
            // previous values, while the unit price, limits and other fields come from the current
            // selection and the checked flag is reset. For example, 2 units totalling 300.00 plus
            // 3 more at 150.00 gives 5 units and 750.00 when maxItem is at least 5. The entry
            // count, and so the badge number, does not change.
            private void addToExistingCart(int i) {
                Double previousPrice = 0.0;
                int previousItemCount = 0;
                previousPrice = GlobalVar.gCartDataModelList.get(i).getTotalPrice();
                previousItemCount = GlobalVar.gCartDataModelList.get(i).getItemCount();

                // The merged quantity must not pass maxItem, so 3 already in the cart plus 3
                // with maxItem 5 is rejected. On rejection the add button is still swapped for
                // remove and checkout.
                if ((previousItemCount + totalItem) <= maxItem) {
                    CartDataModel cartDataModel = new CartDataModel();
                    cartDataModel.setSlug(slug);
                    cartDataModel.setImageUrl(firstImageUrl);
                    cartDataModel.setTitle(title);
                    cartDataModel.setGenericName(genericName);
                    cartDataModel.setPrice(selectPrice);
                    cartDataModel.setType(itemType);
                    cartDataModel.setItemIsChecked(false);
                    cartDataModel.setTotalPrice(previousPrice + totalPrice);
                    cartDataModel.setItemCount((previousItemCount) + totalItem);
                    cartDataModel.setMaxItem(maxItem);
                    cartDataModel.setMinItem(minItem);
                    cartDataModel.setId(String.valueOf(id));
                    // set keeps the entry at its position in the cart list.
                    GlobalVar.gCartDataModelList.set(i, cartDataModel);

                    if (addToCartInterface != null) {
                        addToCartInterface.addToCart("" + GlobalVar.gCartDataModelList.size());
                        Toast.makeText(mContext, "Added to cart Successfully", Toast.LENGTH_SHORT).show();
                    }

                    addedPriceTypeName = itemType;

                    addToCartBtn.setVisibility(View.GONE);
                    removeAndCheckoutContainer.setVisibility(View.VISIBLE);

                } else {
                    addToCartBtn.setVisibility(View.GONE);
                    removeAndCheckoutContainer.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, "You have exceeded the max limit", Toast.LENGTH_SHORT).show();
                }
            }

            // Appends a new entry with the on-screen quantity and total, so the badge count grows
            // by one.
            private void addToCart() {
                CartDataModel cartDataModel = new CartDataModel();
                cartDataModel.setSlug(slug);
                cartDataModel.setImageUrl(firstImageUrl);
                cartDataModel.setTitle(title);
                cartDataModel.setGenericName(genericName);
                cartDataModel.setPrice(selectPrice);
                cartDataModel.setType(itemType);
                cartDataModel.setTotalPrice(totalPrice);
                cartDataModel.setItemCount(totalItem);
                cartDataModel.setMaxItem(maxItem);
                cartDataModel.setMinItem(minItem);
                cartDataModel.setItemIsChecked(false);
                cartDataModel.setId(String.valueOf(id));
                GlobalVar.gCartDataModelList.add(cartDataModel);

                if (addToCartInterface != null) {
                    addToCartInterface.addToCart("" + GlobalVar.gCartDataModelList.size());
                    Toast.makeText(mContext, "Added to cart Successfully", Toast.LENGTH_SHORT).show();
                }

                // Remembered so onCallBackPriceInfo keeps remove and checkout showing when this
                // type is selected again.
                addedPriceTypeName = itemType;

                addToCartBtn.setVisibility(View.GONE);
                removeAndCheckoutContainer.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Must run after setContentView, since every lookup here goes through findViewById. It also
     * points addToCartInterface at this activity and creates lists that later code appends to,
     * such as tabNameList.
     */
    private void allInitialization() {
        addToCartInterface = this;
        tabNameList = new ArrayList<>();
        productPriceInfosList = new ArrayList<>();
        productPhotoInfoList = new ArrayList<>();
        genericInfoList = new ArrayList<>();
        relatedProductsList = new ArrayList<>();
        backIconIv = findViewById(R.id.backIcon_ivId);
        tabLayOutSectionLayOutId = findViewById(R.id.tabLayOutSectionLayOutId);
        relatedProductContainer = findViewById(R.id.relatedProduct_containerId);
        // The related section starts visible and is hidden later only if the related request
        // returns no products.
        relatedProductContainer.setVisibility(View.VISIBLE);
        productTypeTv = findViewById(R.id.productType_tvId);
        typeImageIv = findViewById(R.id.typeImage_ivId);
        categoryNameTv = findViewById(R.id.categoryName_tvId);
        companyNameContainer = findViewById(R.id.companyNameContainer_id);
        relatedProductsRv = findViewById(R.id.relatedProductsList_rvId);
        sameCompanyRv = findViewById(R.id.fromSameCompany_rvId);
        sliderViewPager2 = findViewById(R.id.productImage_vpId);
        currentSliderNumberTv = findViewById(R.id.currentSliderNumber_tvId);
        sliderItemCountContainer = findViewById(R.id.sliderItemCount_containerId);
        removeAndCheckoutContainer = findViewById(R.id.removeAndCheckout_containerId);
        addToCartBtn = findViewById(R.id.addToCart_btnId);
        removeFromCartBtn = findViewById(R.id.removeFromCart_btnId);
        checkoutBtn = findViewById(R.id.checkout_btnId);
        tabLayout = findViewById(R.id.tabLayout_Id);
        viewPager2 = findViewById(R.id.viewPagerTabDetailsId);
        productPriceTypeRv = findViewById(R.id.productPriceType_rvId);
        titleTv = findViewById(R.id.itemName_tvId);
        genericNameTv = findViewById(R.id.genericName_tvId);
        totalPriceTv = findViewById(R.id.totalPrice_tvId);
        remarksTv = findViewById(R.id.remarks_tvId);
        remarksContainer = findViewById(R.id.remarksContainerId);
        productTypeContainer = findViewById(R.id.productType_containerId);
        increaseItemCv = findViewById(R.id.increaseItem_cvId);
        decreaseItemCv = findViewById(R.id.decreaseItem_cvId);
        totalItemTv = findViewById(R.id.totalItemCount_tvId);
        typeTv = findViewById(R.id.type_tvId);
        discountPriceTv = findViewById(R.id.discPrice_tvId);
        discountPercentageTv = findViewById(R.id.discountPercentage_tvId);
        discountContainer = findViewById(R.id.discount_containerId);
        companyNameTv = findViewById(R.id.companyName_tvId);
        companyLogoIv = findViewById(R.id.companyLogo_ivId);
    }

    /**
     * Applies one price type. The strings are parsed with Double.parseDouble and Integer.parseInt,
     * so a non-numeric price, min or max throws here. It sets the unit price, starting quantity
     * and bounds, and updates the discount, remarks and total views. It also replaces the plus and
     * minus listeners with ones bound to the new bounds.
     */
    @Override
    public void onCallBackPriceInfo(String discountPrice, String max, String min, String price, String remarks, String type, int priceId) {

        // Bounds are reset first, so a type without a min or max does not keep the previous type's
        // values.
        maxItem = 0;
        minItem = 0;
        Double discountPriceDouble;
        if (!GlobalVar.isNullOrEmpty(discountPrice)) {
            discountContainer.setVisibility(View.VISIBLE);
            String actualCurrency = GlobalVar.currencySymbol + " " + String.format("%.2f", Double.parseDouble(price));
            discountPriceTv.setText(actualCurrency);
            discountPriceTv.setPaintFlags(discountPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Percentage saved relative to the full price, printed as a raw double. Price 200 and
            // discount 150 give (200 - 150) * 100 / 200 = 25.0, shown as -25.0%.
            double discountPercentageLocal = (Double.parseDouble(price) - Double.parseDouble(discountPrice)) * 100 / Double.parseDouble(price);
            discountPercentageTv.setText("-" + discountPercentageLocal + "%");
            // With a discount, the discounted value is the unit price used for totals and cart
            // entries; the struck-through text shows the full price.
            discountPriceDouble = Double.parseDouble(discountPrice);
        } else {
            discountContainer.setVisibility(View.GONE);
            discountPriceDouble = Double.parseDouble(price);
        }

        if (!GlobalVar.isNullOrEmpty(min)) {
            minItem = Integer.parseInt(min);
            // Starts at the minimum: min 2 at unit price 150 gives totalItem 2 and totalPrice
            // 300.00. Without a min, one unit's price is shown and totalItem takes the priceId
            // argument.
            totalPrice = discountPriceDouble * minItem;
            totalItem = minItem;
        } else {
            totalPrice = discountPriceDouble;
            totalItem = priceId;
        }

        // With maxItem 0, the increase button never adds. addToExistingCart also rejects every
        // merge, because the sum may not pass maxItem.
        if (!GlobalVar.isNullOrEmpty(max)) {
            maxItem = Integer.parseInt(max);
        }

        itemType = type;

        // Selecting a type other than the one last added shows the add button again. Reselecting
        // the added type leaves the buttons as they are.
        if (!type.equalsIgnoreCase(addedPriceTypeName)) {
            addToCartBtn.setVisibility(View.VISIBLE);
            removeAndCheckoutContainer.setVisibility(View.GONE);
        }

        if (GlobalVar.isNullOrEmpty(remarks)) {
            remarksContainer.setVisibility(View.GONE);
        } else {
            remarksContainer.setVisibility(View.VISIBLE);
            remarksTv.setText(remarks);
        }


        totalItemTv.setText("" + totalItem);
        // Totals are shown with two decimals after the currency symbol.
        totalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", totalPrice));

        typeTv.setText(itemType);
        selectPrice = discountPriceDouble;
        // The anonymous listeners below can only capture effectively final locals, so the bounds
        // are copied. totalItem, totalPrice and selectPrice are fields and are read live on each
        // click.
        int finalMinItem = minItem;
        int finalMaxItem = maxItem;

        increaseItemCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increase stops at the maximum. With totalItem 2, max 5 and unit price 150, one
                // tap gives 3 and 450.00, and taps at 5 do nothing.
                if (totalItem < finalMaxItem) {
                    totalItem += 1;
                    String totalItemInString = "" + totalItem;
                    totalItemTv.setText(totalItemInString);
                    totalPrice += selectPrice;
                    String actualCurrency = GlobalVar.currencySymbol + " " + String.format("%.2f", totalPrice);
                    totalPriceTv.setText(actualCurrency);
                }
            }
        });

        decreaseItemCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrease stops at the minimum. With no min given the floor is 0, so the quantity
                // can reach 0 and the total 0.00.
                if (totalItem > finalMinItem) {
                    totalItem -= 1;
                    String totalItemInString = "" + totalItem;
                    totalItemTv.setText(totalItemInString);
                    totalPrice -= selectPrice;
                    String actualCurrency = GlobalVar.currencySymbol + " " + String.format("%.2f", totalPrice);
                    totalPriceTv.setText(actualCurrency);
                }
            }
        });


    }

    /**
     * Receives the cart entry count as text and writes it to this screen's badge and to
     * GlobalVar.gCartTv, which it also makes visible.
     */
    @Override
    public void addToCart(String itemCount) {
        cartBadgeTv.setText(itemCount);
        GlobalVar.gCartTv.setVisibility(View.VISIBLE);
        GlobalVar.gCartTv.setText(itemCount);
    }

    /**
     * Puts the screen back in the add state and writes the new count to both badges, without
     * changing gCartTv's visibility.
     */
    @Override
    public void removeFromCart(String itemCount) {
        addToCartBtn.setVisibility(View.VISIBLE);
        removeAndCheckoutContainer.setVisibility(View.GONE);
        cartBadgeTv.setText(itemCount);
        GlobalVar.gCartTv.setText(itemCount);
    }

    /**
     * Replaces viewContainerId with the given fragment, sliding in from the right and out to the
     * left. It adds the change to the back stack, so back returns to the previous content. The
     * transitions are set before commit so they apply to this transaction.
     */
    private void nextFragmentCall(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.viewContainerId, fragment);
        fragment.setEnterTransition(new Slide(Gravity.RIGHT));
        fragment.setExitTransition(new Slide(Gravity.LEFT));
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Holds one generic name for addClickablePart to search for and wrap in a span.
     */
    public static class ClickableWord {
        private String word;

        public String getWord() {
            return word;
        }

        public ClickableWord(String word) {
            this.word = word;
        }
    }

}
