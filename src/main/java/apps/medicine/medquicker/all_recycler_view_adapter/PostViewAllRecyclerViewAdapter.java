/*
 * Shows a product list as animated cards and pulls in further pages as the user reaches the end.
 * onBindViewHolder fills each card from the Datum at its position. When it binds the last row
 * while pages remain and no request is out, it calls postRecommendedData, which fetches url plus
 * nextPage. A page that arrives with a body is appended to the same productsList, nextPage
 * advances and every row is rebound, so the new last row can ask for the next page. Tapping a card
 * opens ProductDetailActivity with that product's slug.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.ProductDetailActivity;
import apps.medicine.medquicker.data_model.products_model.CatInfo;
import apps.medicine.medquicker.data_model.products_model.Datum;
import apps.medicine.medquicker.data_model.products_model.GenericInfo;
import apps.medicine.medquicker.data_model.products_model.ProductModelClass;
import apps.medicine.medquicker.data_model.products_model.ProductPhotoInfo;
import apps.medicine.medquicker.data_model.products_model.ProductPriceInfo;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostViewAllRecyclerViewAdapter extends RecyclerView.Adapter<PostViewAllRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private AlertDialog dialog;
    /**
     * Held by reference, so pages fetched later are appended to the caller's own list.
     */
    private List<Datum> productsList;
    private String url;
    /**
     * Paging continues while nextPage is at most this value. It is unboxed in that comparison, so it
     * must not be null.
     */
    private Long totalPage;
    private int lastPosition = -1;
    /**
     * Holds one page's items only between reading the response and appending them, after which it
     * is replaced by an empty list.
     */
    private List<Datum> moreProductsList = new ArrayList<>();
    /**
     * Next page number to request. It starts at 2, after the activity's first page. It
     * rises by one only after a page arrives with a non-null body.
     */
    private int nextPage = 2;
    private int limit = 5;
    /** True while a page request is out, so binding the last row again asks for no page twice. */
    private boolean loading;

    /**
     * productsList should already hold the first page, since paging starts at page 2.
     */
    public PostViewAllRecyclerViewAdapter(Context mContext, List<Datum> productsList,String url,Long totalPage) {
        this.mContext = mContext;
        this.productsList = productsList;
        this.url = url;
        this.totalPage = totalPage;
    }

    @NonNull
    @Override
    public PostViewAllRecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pagination_card, parent, false);
        return new PostViewAllRecyclerViewAdapter.MyViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull PostViewAllRecyclerViewAdapter.MyViewHolder holder, int position) {

        /***** Start Animation *****/
        try {
            // Loaded afresh on every bind, so a recycled card slides in again each time it comes
            // on screen; a failure is only logged and the card still binds.
            Animation startAnimation = AnimationUtils.loadAnimation(mContext, R.anim.center_from_left);
            holder.itemView.startAnimation(startAnimation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        // Each value is read in its own try, so a missing nested part, such as a null object or an
        // empty photo, generic, price or category list, leaves only that value null instead of
        // stopping the bind.
        String image = null;
        try {
            image = productsList.get(position).getProductPhotoInfos().get(0).getProductPhotoData().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String type = null;
        try {
            type = productsList.get(position).getProductTypeInfo().getTypeTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String title = null;
        try {
            title = productsList.get(position).getProductTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String description = null;
        try {
            description = productsList.get(position).getGenericInfo().get(0).getGenericsDataInfo().getGenericName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Double price = null;
        try {
            price = productsList.get(position).getProductPriceInfos().get(0).getPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String slug = productsList.get(position).getSlug();

        String companyName = null;
        try {
            companyName = productsList.get(position).getCompanyInfo().getCompanyName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String category = null;
        try {
            category = productsList.get(position).getCatInfo().get(0).getCatDataInfo().getCategoryName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /******* Image *******/
        try {
            // Any exception thrown while starting the image load is caught, so the texts below are
            // still set.
            Picasso.get().load(image).placeholder(R.drawable.placeholder_image).into(holder.imageIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /******* Texts *******/
        holder.categoryTv.setText(GlobalVar.gNullHandler(category));
        holder.companyTv.setText(GlobalVar.gNullHandler(companyName));
        holder.typeTv.setText(GlobalVar.gNullHandler(type));
        holder.titleTv.setText(GlobalVar.gNullHandler(title));
        // Concatenating a null Double with "" gives the text "null", not an empty string, so that
        // text is what isNullOrEmpty receives when no price was read; a price of 120.5 shows as
        // the currency symbol, a space and 120.5.
        if (GlobalVar.isNullOrEmpty(price + "")) {
            holder.priceTv.setText("");
        } else {
            holder.priceTv.setText(GlobalVar.currencySymbol + " " + price);
        }
        holder.descriptionTv.setText(GlobalVar.gNullHandler(description));

        Log.e("fwesf", "productsList: " + productsList.size() );

        // Holders are recycled, so the loader is reset on every bind; otherwise a card that once
        // showed it as the last row would keep it when reused for another row.
        holder.loaderContainer.setVisibility(View.GONE);

        // The page number is appended as-is to url, so url must end where a page number goes; with
        // nextPage 2 the request is url + "2". nextPage only advances after a response, so no page
        // is asked for while one is still out.
        if (position == productsList.size()-1&& nextPage<=totalPage && !loading){
            String pagedUrl = url + nextPage;
            holder.loaderContainer.setVisibility(View.VISIBLE);
            // The holder is passed so the callback can hide the loader on this card when the page
            // returns.
            postRecommendedData(pagedUrl,holder);
        }

        // A new listener replaces the old one on each bind, so a click always carries the slug of
        // the row currently bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("slug",slug);


                    mContext.startActivities(new Intent[]{intent});
                Log.e("TAG", "onClick: " );
            }
        });
    }

    /**
     * Fetches one page. On success with a body it appends the items, advances nextPage and redraws the
     * list. The loader is hidden after any successful HTTP response or a failure, but stays
     * visible on a non-2xx code.
     */
    private void postRecommendedData(String pagedUrl,MyViewHolder holder) {

        // Set before enqueueing, and cleared in both onResponse and onFailure.
        loading = true;
        ApiResponse apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        Call<ProductModelClass> call = apiResponse.getRecommendedResponse(GlobalVar.gHeadersHashMap, pagedUrl);
        call.enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                loading = false;
                if (response.isSuccessful()) {

                    if (response.body()!=null){

                        ProductModelClass pmc = response.body();
                        moreProductsList = pmc.getData();
                        // This changes the list that getItemCount reads, so notifyDataSetChanged
                        // must follow before the RecyclerView sees the new size.
                        productsList.addAll(moreProductsList);
                        moreProductsList = new ArrayList<>();
                        nextPage+=1;
                        pmc.getMeta().getTotal();
                        pmc.getMeta().getLastPage();



                        notifyDataSetChanged();
                        Log.e("TAG", "onResponse: "+response.code() );
                    }

                    holder.loaderContainer.setVisibility(View.GONE);
                } else {
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                loading = false;
                holder.loaderContainer.setVisibility(View.GONE);
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return productsList.size();
    }


    /**
     * Builds a non-cancelable dialog from custom_progress_dialog with the myDialog theme, shows it
     * and keeps it in the dialog field.
     */
    @SuppressLint("SetTextI18n")
    private void loaderProgressMessage() {

        //Initializing the dialog box
        @SuppressLint("InflateParams")
        View dialog_layout = LayoutInflater.from(mContext).inflate(R.layout.custom_progress_dialog, null, false);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(mContext, R.style.myDialog));
        alertDialog
                .setCancelable(false)
                .setView(dialog_layout);

        dialog = alertDialog.create();
        dialog.show();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView loaderContainer;
        private ImageView imageIv;
        private TextView categoryTv;
        private TextView typeTv;
        private TextView companyTv;
        private TextView titleTv;
        private TextView priceTv;
        private TextView descriptionTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            imageIv = itemView.findViewById(R.id.image_ivId);
            titleTv = itemView.findViewById(R.id.title_tvId);
            priceTv = itemView.findViewById(R.id.price_tvId);
            descriptionTv = itemView.findViewById(R.id.description_tvId);
            typeTv = itemView.findViewById(R.id.type_tvId);
            loaderContainer = itemView.findViewById(R.id.loaderContainer_cvId);
            categoryTv = itemView.findViewById(R.id.category_tvId);
            companyTv = itemView.findViewById(R.id.company_tvId);

        }
    }
}
