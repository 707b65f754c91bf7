/*
 * Lists products as image cards and loads further pages as the user reaches the end of the list.
 * Each bind pulls the image, type, icon, title, generic name and price out of nested product data;
 * a field stays null when any link in its chain is missing. Binding the last row starts the next
 * page request. getMoreProductsData appends that page to the same list the adapter shows, then
 * redraws, and the loading flag keeps one request out at a time. Tapping a card starts
 * ProductDetailActivity with the product's slug.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class AllProductsRecyclerViewAdapter extends RecyclerView.Adapter<AllProductsRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list; pages loaded here are appended to it, and getItemCount reads its
     * size.
     */
    private List<Datum> productsList;
    private int lastPosition = -1;
    /**
     * Holds one page's items only between reading the response and appending them, then is reset
     * to an empty list.
     */
    private List<Datum> moreProductsList = new ArrayList<>();
    /**
     * The next page number to request, starting at 2; it rises by one per loaded page, as
     * does limit by 10.
     */
    private int nextPage = 2, limit = 30;
    /** True while a page request is out, so binding the last row again asks for no page twice. */
    private boolean loading;

    public AllProductsRecyclerViewAdapter(Context mContext, List<Datum> productsList) {
        this.mContext = mContext;
        this.productsList = productsList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageIv;
        private ImageView typeIconIv;
        private TextView titleTv, priceTv, descriptionTv, typeTv;


        public MyViewHolder(View itemView) {
            super(itemView);

            imageIv = itemView.findViewById(R.id.image_ivId);
            titleTv = itemView.findViewById(R.id.title_tvId);
            priceTv = itemView.findViewById(R.id.price_tvId);
            descriptionTv = itemView.findViewById(R.id.description_tvId);
            typeTv = itemView.findViewById(R.id.type_tvId);
            typeIconIv = itemView.findViewById(R.id.typeIcon_ivId);


        }

    }

    @Override
    public AllProductsRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.image_card_row2, parent, false);
        return new AllProductsRecyclerViewAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each value is read in its own try, so a missing nested part leaves only that value null
        // while the others still show. A missing part can be no photo, no type info, no generic
        // entry or no price entry.
        String image = null, type = null, typeIcon = null, title = null, price = null, desc = null, slug = null;
        try {
            image = productsList.get(position).getProductPhotoInfos().get(0).getProductPhotoData().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            type = productsList.get(position).getProductTypeInfo().getTypeTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            typeIcon = productsList.get(position).getProductTypeInfo().getIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            title = productsList.get(position).getProductTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            desc = productsList.get(position).getGenericInfo().get(0).getGenericsDataInfo().getGenericName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            price = productsList.get(position).getProductPriceInfos().get(0).getPrice().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read outside any try, since the slug comes straight off the product at this position.
        slug = productsList.get(position).getSlug();

        // Picasso shows the placeholder until the image arrives. An exception from load or into is
        // printed, and the row still binds.
        try {
            Picasso.get().load(image)
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.imageIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.get().load(typeIcon)
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.typeIconIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.typeTv.setText(type);
        holder.titleTv.setText(title);
        // a product without a price entry shows no price
        holder.priceTv.setText(price == null ? "" : GlobalVar.currencySymbol + " " + price);
        holder.descriptionTv.setText(desc);

        /*
         * This code for recyclerView Auto Scroll: loads the next page when the last item is bound
         * */
        Log.e("fwesf", "productsList: " + productsList.size());
        // Example: with 30 rows, binding index 29 while nextPage is 2 requests page 2 at 10 items
        // per page. The nextPage <= 5 check allows only pages 2 to 5, so at most four extra pages
        // load.
        if (position == productsList.size() - 1) {
            if (nextPage <= 5 && !loading) {
                getMoreProductsData("api/products/all?limit=10&page=" + nextPage);
            }
        }

        // slug is reassigned in this method, so the anonymous listener needs a separate final
        // copy.
        final String finalSlug = slug;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("slug", finalSlug);
                // Starts a one-element array of intents, which opens the detail screen with the
                // slug extra.
                mContext.startActivities(new Intent[]{intent});
                Log.e("TAG", "onClick: ");
            }
        });

    }

    /**
     * Appends one page to productsList and redraws the whole list. nextPage advances only on a
     * successful response with a body, so after an error or failure the next bind of the last row
     * requests the same page again.
     */
    private void getMoreProductsData(String url) {
        // Set before enqueue so that binding the last row again while this call is out skips a
        // second request. Both callbacks clear it before anything else.
        loading = true;
        Call<ProductModelClass> call = RetrofitClass.getRetrofitInstance()
                .create(ApiResponse.class).getAllProductsResponse(GlobalVar.gHeadersHashMap, url);
        call.enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {
                loading = false;
                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        ProductModelClass productsDataList = response.body();
                        moreProductsList = productsDataList.getData();
                        // Appending grows the list the adapter counts, so the new last row starts
                        // the following page when it is bound.
                        productsList.addAll(moreProductsList);

                        moreProductsList = new ArrayList<>();
                        nextPage++;
                        limit = limit + 10;
                        // A full refresh rebinds every visible row, which runs the last-row paging
                        // check again against the larger list.
                        notifyDataSetChanged();
                        Log.e("TAG", "onResponse: " + response.code());
                    }

                } else {
                    Log.e("TAG", "onResponse: productsDataList" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                loading = false;
                Log.e("TAG", "onFailure: productsDataList" + t.getLocalizedMessage());
            }
        });

    }

    @Override
    public int getItemCount() {
        return productsList.size();
    }
}
