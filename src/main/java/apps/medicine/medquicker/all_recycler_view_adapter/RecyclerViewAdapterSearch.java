/*
 * Shows search results as cards with a photo, title, generic name and price. Each field is read in
 * its own try. A product with a missing or empty nested list then loses only that field: an empty
 * list throws at get(0) and a null one throws on access, leaving the value null. Tapping a card
 * opens ProductDetailActivity with the tapped position and the whole result list, so the detail
 * screen gets both.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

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
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.CallBackListener;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.ProductDetailActivity;
import apps.medicine.medquicker.data_model.products_model.Datum;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class RecyclerViewAdapterSearch extends RecyclerView.Adapter<RecyclerViewAdapterSearch.MyViewHolder> {

    private Context mContext;
    private List<Datum> productsList;

    private int lastPosition = -1;
    private CallBackListener callBackListener;
    private int displayedItemNumbers = 7;


    public RecyclerViewAdapterSearch(Context mContext, List<Datum> productsList) {
        this.mContext = mContext;
        this.productsList = productsList;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.search_card_row, parent, false);
        return new MyViewHolder(v);
    }



    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        try {
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }


        // Example: a product whose photo list is empty throws at get(0), so icon stays null while
        // the title and price are still read.
        String icon = null;
        try {
            icon = productsList.get(position).getProductPhotoInfos().get(0).getProductPhotoData().getContent();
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

        Double price = null;
        try {
            // The price comes from the first price entry only.
            price = productsList.get(position).getProductPriceInfos().get(0).getPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With a null icon, Picasso makes no request and sets only the placeholder. A new load
            // into the same ImageView replaces the request left from the holder's previous row.
            Picasso.get().load(icon).placeholder(R.drawable.placeholder_image).into(holder.imageIv);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // setText with null shows empty text.
        holder.titleTv.setText(productTitle);
        // The Double is appended with Double.toString. For example, 12.0 shows as the currency
        // symbol, a space, then "12.0". With no price entry the text after the symbol becomes
        // "null".
        holder.priceTv.setText(GlobalVar.currencySymbol + " " + price);
        holder.descriptionTv.setText(genericName);




        Log.e("fwesf", "productsList: " + productsList.size());
        // The listener is looked up from the context on every bind. It stays null when the context
        // does not implement CallBackListener.
        if (mContext instanceof CallBackListener) {
            callBackListener = (CallBackListener) mContext;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // The extras are the tapped position and the whole list. The cast to Serializable
                // succeeds only if the runtime list class is serializable, such as ArrayList.
                // Writing the extras into the Intent also needs the Datum elements to be
                // serializable.
                intent.putExtra("position", position);
                intent.putExtra("productList", (Serializable) productsList);
                // FLAG_ACTIVITY_NEW_TASK allows the start to succeed even when mContext is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivities(new Intent[]{intent});
            }
        });


    }



    @Override
    public int getItemCount() {

        return productsList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageIv;
        private TextView titleTv, priceTv, descriptionTv;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageIv = itemView.findViewById(R.id.image_ivId);
            titleTv = itemView.findViewById(R.id.title_tvId);
            priceTv = itemView.findViewById(R.id.price_tvId);
            descriptionTv = itemView.findViewById(R.id.description_tvId);

        }
    }
}
