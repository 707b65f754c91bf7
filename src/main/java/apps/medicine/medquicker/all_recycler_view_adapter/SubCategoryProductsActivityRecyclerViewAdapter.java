/*
 * Shows product cards for one sub-category and loads further pages of products from the server as
 * the user reaches the end of the list. Each bind pulls the image, names, company, category and
 * prices out of one Datum. Every lookup except the slug is guarded, so a missing nested field
 * leaves only that text empty. When the last row is bound and pages remain, getMoreProductsData
 * requests url plus nextPage through Retrofit, appends the results to the same productsList,
 * advances nextPage and redraws every row. The loading flag and nextPage are the state shared
 * between binding and the asynchronous callback, and tapping a card opens ProductDetailActivity
 * with the product's slug.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.ProductDetailActivity;
import apps.medicine.medquicker.data_model.products_model.Datum;
import apps.medicine.medquicker.data_model.products_model.ProductModelClass;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCategoryProductsActivityRecyclerViewAdapter extends RecyclerView.Adapter<SubCategoryProductsActivityRecyclerViewAdapter.MyViewHolder> {
    /**
     * Position of the most recently bound row, overwritten on every bind.
     */
    private int lastPosition = -1;
    /**
     * Used to inflate cards, resolve colours and start the detail screen.
     */
    private Context mContext;
    /**
     * The list handed in by the caller; later pages are appended to this same object, so the
     * caller's list grows as well.
     */
    private List<Datum> productsList;
    /**
     * Base address for paging; the page number is concatenated to its end as text, for example url
     * + 2.
     */
    private String url;
    /**
     * Highest page number; requests stop once nextPage goes past it. It is unboxed in the
     * comparison, so it must not be null.
     */
    private Long totalPage;
    private AlertDialog dialog;
    /**
     * Holds one fetched page only until it is copied into productsList, after which it is reset to
     * an empty list.
     */
    private List<Datum> moreProductsList = new ArrayList<>();
    /**
     * Next page number to request. It is appended to url, starts at 2 and rises by one only when a
     * response arrives with a body.
     */
    private int nextPage = 2;
    private int limit = 5;
    /** True while a page request is out, so binding the last row again asks for no page twice. */
    private boolean loading;

    public SubCategoryProductsActivityRecyclerViewAdapter(Context mContext, List<Datum> productsList, String url, Long totalPage) {
        this.mContext = mContext;
        this.productsList = productsList;
        this.url = url;
        this.totalPage = totalPage;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same card layout, which includes a loader area that is shown only on
        // the last row while a page is loading.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pagination_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // Every bind plays center_from_left, and lastPosition then records this position; an
            // animation failure is only logged.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        String imageUrl = null;
        // Each field is read in its own try block, because an empty list makes get(0) throw and a
        // null link throws; either case leaves just that one value null and the other fields still
        // show.
        try {
            imageUrl = productsList.get(position).getProductPhotoInfos().get(0).getProductPhotoData().getContent();

        } catch (Exception e) {
            e.printStackTrace();
        }


        String typeTitle = null;
        try {
            typeTitle = productsList.get(position).getProductTypeInfo().getTypeTitle();

        } catch (Exception e) {
            e.printStackTrace();
        }

        String productTitle = null;
        try {
            productTitle = productsList.get(position).getProductTitle();

        } catch (Exception e) {
            e.printStackTrace();
        }

        String genericName = null;
        try {
            genericName = productsList.get(position).getGenericInfo().get(0).getGenericsDataInfo().getGenericName();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Double priceValue = null, discountPriceValue = null;

        try {
            priceValue = productsList.get(position).getProductPriceInfos().get(0).getPrice();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            discountPriceValue = productsList.get(position).getProductPriceInfos().get(0).getDiscountPrice();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read without a guard, so every element of productsList must be non-null.
        final String slug = productsList.get(position).getSlug();

        String companyName = null;
        try {
            companyName = productsList.get(position).getCompanyInfo().getCompanyName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String categoryName = null;
        try {
            categoryName = productsList.get(position).getCatInfo().get(0).getCatDataInfo().getCategoryName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.imageIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.categoryTv.setText(GlobalVar.gNullHandler(categoryName));
        holder.companyTv.setText(GlobalVar.gNullHandler(companyName));
        holder.typeTv.setText(GlobalVar.gNullHandler(typeTitle));
        holder.titleTv.setText(GlobalVar.gNullHandler(productTitle));
        // String.valueOf on a null Double gives the text "null", so whether a missing price shows
        // as blank depends on how isNullOrEmpty treats that text.
        if (GlobalVar.isNullOrEmpty(String.valueOf(priceValue))) {
            holder.priceTv.setText("");
        } else {
            String price = GlobalVar.currencySymbol + " " + priceValue;
            holder.priceTv.setText(price);
        }
        // Without a discount the regular price is shown bold, primary-coloured, 15sp and not
        // struck through. Every style property is set in both branches because the holder may
        // still carry another row's styling.
        if (GlobalVar.isNullOrEmpty(String.valueOf(discountPriceValue))) {
            holder.discountPriceTv.setVisibility(View.GONE);
            holder.discountPercentageTv.setVisibility(View.GONE);
            holder.priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            holder.priceTv.setTypeface(holder.priceTv.getTypeface(), Typeface.BOLD);
            holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.priceTv.setPaintFlags(holder.priceTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.discountPriceTv.setVisibility(View.VISIBLE);
            holder.discountPercentageTv.setVisibility(View.VISIBLE);
            // Example: a price of 200 and a discount price of 150 give totalDiscount 50 and
            // discountPercent 25.0, shown as "-25.0%" next to the symbol and 150.0, with 200
            // struck through. Both values are unboxed here, so this branch needs priceValue to be
            // non-null.
            double totalDiscount = priceValue - discountPriceValue;
            double discountPercent = (100 * totalDiscount) / priceValue;
            holder.discountPercentageTv.setText("-" + discountPercent + "%");
            holder.discountPriceTv.setText(GlobalVar.currencySymbol + " " + discountPriceValue);
            holder.priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
            holder.priceTv.setTypeface(holder.priceTv.getTypeface(), Typeface.NORMAL);
            holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.priceTv.setPaintFlags(holder.priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        holder.descriptionTv.setText(GlobalVar.gNullHandler(genericName));


        Log.e("fwesf", "productsList: " + productsList.size());

        // Hidden first on every bind because a recycled holder may still show the loader from an
        // earlier last row; after a page arrives, notifyDataSetChanged rebinds the rows and this
        // line clears the loader.
        holder.loaderContainer.setVisibility(View.GONE);
        // Binding the last item fetches the next page while pages remain
        if (position == productsList.size() - 1 && nextPage <= totalPage && !loading) {
            String nextUrl = url + nextPage;
            holder.loaderContainer.setVisibility(View.VISIBLE);
            // nextPage advances only inside onResponse; until a response or failure comes, loading
            // keeps a rebind of the last row from asking for the same page again.
            getMoreProductsData(nextUrl, holder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent productDetailIntent = new Intent(mContext, ProductDetailActivity.class);
                productDetailIntent.putExtra("slug", slug);
                // The detail screen is started through startActivities with a one-element array
                // and receives the product slug under the extra key "slug".
                mContext.startActivities(new Intent[]{productDetailIntent});
                Log.e("TAG", "onClick: ");
            }
        });
    }

    /**
     * loading is set before the call is queued, so rows bound in the meantime skip the request.
     * The holder passed in is the one whose loader was made visible, and the callback hides that
     * loader again.
     */
    private void getMoreProductsData(String nextUrl, MyViewHolder holder) {
        loading = true;
        ApiResponse service = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);

        Call<ProductModelClass> call = service.getAllProductsResponse(GlobalVar.gHeadersHashMap, nextUrl);
        call.enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {
                // Cleared before the status check, so after an error response the next bind of the
                // last row can ask for the same page again, since nextPage is unchanged.
                loading = false;
                if (response.isSuccessful()) {


                    // A successful response with no body clears loading but neither appends items
                    // nor advances nextPage.
                    if (response.body() != null) {
                        ProductModelClass productDataClass = response.body();
                        moreProductsList = productDataClass.getData();

                        // Appending grows getItemCount, and notifyDataSetChanged then rebinds
                        // every row, so the new last row can trigger the following page.
                        productsList.addAll(moreProductsList);

                        moreProductsList = new ArrayList<>();
                        nextPage += 1;
                        notifyDataSetChanged();


                        Log.e("TAG", "onResponse: " + response.code());

                    }
                    holder.loaderContainer.setVisibility(View.GONE);
                } else {
                    // On an error status the loader is not hidden here; the next bind of that
                    // holder hides it.
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                // On failure nextPage stays the same, so the same page is requested again the next
                // time the last row is bound.
                loading = false;
                holder.loaderContainer.setVisibility(View.GONE);
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the appended pages too, because they are added to this same list.
        return productsList.size();
    }

    /**
     * Holds the card's views, looked up once per inflated card and reused across binds.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageIv;
        private TextView titleTv;
        private TextView priceTv;
        private TextView descriptionTv;
        private TextView typeTv;
        private CardView loaderContainer;
        private TextView categoryTv;
        private TextView discountPriceTv, discountPercentageTv;
        private TextView companyTv;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageIv = itemView.findViewById(R.id.image_ivId);
            titleTv = itemView.findViewById(R.id.title_tvId);
            priceTv = itemView.findViewById(R.id.price_tvId);
            descriptionTv = itemView.findViewById(R.id.description_tvId);
            typeTv = itemView.findViewById(R.id.type_tvId);
            loaderContainer = itemView.findViewById(R.id.loaderContainer_cvId);
            categoryTv = itemView.findViewById(R.id.category_tvId);
            companyTv = itemView.findViewById(R.id.company_tvId);
            discountPriceTv = itemView.findViewById(R.id.discountPrice_tvId);
            discountPercentageTv = itemView.findViewById(R.id.discountPercentage_tvId);
        }
    }


    private void loaderProgressMessage() {
        View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.custom_progress_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.myDialog));
        builder.setCancelable(false).setView(viewDialog);
        dialog = builder.create();
        dialog.show();
    }
}
