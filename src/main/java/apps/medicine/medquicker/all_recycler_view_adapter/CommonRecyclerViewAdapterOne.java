/*
 * Binds product records into cards and opens the product detail screen with the product's slug
 * when a card is tapped. A single layout is chosen for the whole adapter by the flag passed at
 * construction, and grid rows skip the entry animation. Each nested value (photo, type, title,
 * generic name, prices) is read in its own try block, so a missing part blanks only that value.
 * When a discount price is present, the row shows the discounted price and percentage and strikes
 * through the original; otherwise it restores plain price styling.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.CallBackListener;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.ProductDetailActivity;
import apps.medicine.medquicker.data_model.products_model.Datum;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CommonRecyclerViewAdapterOne extends RecyclerView.Adapter<CommonRecyclerViewAdapterOne.MyViewHolder> {

    private Context mContext;
    private List<Datum> productsList;
    private CallBackListener callBackListener;
    /**
     * Layout selector fixed for the adapter's lifetime, compared against linearView and gridView
     * below.
     */
    private int viewTypeFlag;
    private final int linearView = 1;
    private final int gridView = 2;
    private int staggeredGridView = 3;

    private int lastPosition = -1;
    private int displayedItemNumbers = 7;

    public CommonRecyclerViewAdapterOne(Context mContext, List<Datum> productsList, int viewTypeFlag) {
        this.mContext = mContext;
        this.productsList = productsList;
        this.viewTypeFlag = viewTypeFlag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // The viewType argument is not used; every row gets the layout picked by viewTypeFlag: 1
        // gives image_card_row, 2 gives search_card_row, and 3 or any other number gives
        // image_card_row2.
        if (viewTypeFlag == linearView) {
            view = LayoutInflater.from(mContext).inflate(R.layout.image_card_row, parent, false);
        } else if (viewTypeFlag == gridView) {
            view = LayoutInflater.from(mContext).inflate(R.layout.search_card_row, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.image_card_row2, parent, false);
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Grid rows appear without animation; the other layouts play center_from_left on every
        // bind, because both choices name the same resource.
        if (viewTypeFlag != gridView) {
            try {
                Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
                holder.itemView.startAnimation(animation);
                lastPosition = position;
            } catch (Exception e) {
                Log.d("", e.getMessage());
            }
        }

        String image = null;

        try {
            // Only the first photo is shown; an empty photo list or a null link along the chain
            // throws, is caught, and leaves image null for the Picasso call below.
            image = productsList.get(position).getProductPhotoInfos().get(0).getProductPhotoData().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String typeTitle = null;
        try {
            typeTitle = productsList.get(position).getProductTypeInfo().getTypeTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String typeIcon = null;
        try {
            typeIcon = productsList.get(position).getProductTypeInfo().getIcon();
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
            // Price and discount both come from the first price entry, each as a boxed Double that
            // stays null when that entry or value is missing.
            price = productsList.get(position).getProductPriceInfos().get(0).getPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Double discountPrice = null;
        try {
            discountPrice = productsList.get(position).getProductPriceInfos().get(0).getDiscountPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The slug is captured per row so the click listener below opens the product this card
        // shows.
        final String slug = productsList.get(position).getSlug();


        try {
            Picasso.get().load(image).placeholder(R.drawable.placeholder_image).into(holder.imageIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.get().load(typeIcon).placeholder(R.drawable.placeholder_image).into(holder.typeIconIv);
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.typeTv.setText(GlobalVar.gNullHandler(typeTitle));
        holder.titleTv.setText(GlobalVar.gNullHandler(productTitle));
        // String.valueOf turns a null Double into the text "null", not into null, and that text is
        // what isNullOrEmpty receives.
        if (GlobalVar.isNullOrEmpty(String.valueOf(price))) {
            holder.priceTv.setText("");
        } else {
            holder.priceTv.setText(GlobalVar.currencySymbol + " " + price);
        }

        // Both branches set colour, weight, size and the strike-through flag, because a recycled
        // holder keeps whatever the previous row set; otherwise discount styling would carry over
        // onto plain rows.
        if (GlobalVar.isNullOrEmpty(String.valueOf(discountPrice))) {
            holder.discountPriceTv.setVisibility(View.GONE);
            holder.discountPercentageTv.setVisibility(View.GONE);
            holder.priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            holder.priceTv.setTypeface(holder.priceTv.getTypeface(), Typeface.BOLD);
            holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // AND with the inverted flag clears only the strike-through bit and keeps the other
            // paint flags.
            holder.priceTv.setPaintFlags(holder.priceTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        } else {

            holder.discountPriceTv.setVisibility(View.VISIBLE);
            holder.discountPercentageTv.setVisibility(View.VISIBLE);

            // Example: a price of 200.0 and a discountPrice of 150.0 give a discountRow of 50.0
            // and a discountPercentage of 25.0, shown as "-25.0%". The value is not rounded, so
            // 300.0 and 200.0 show a percentage with many decimal places.
            double discountRow = price - discountPrice;

            double discountPercentage = (discountRow * 100) / price;

            holder.discountPercentageTv.setText("-" + discountPercentage + "%");
            holder.discountPriceTv.setText(GlobalVar.currencySymbol + " " + discountPrice);
            holder.priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey));
            holder.priceTv.setTypeface(holder.priceTv.getTypeface(), Typeface.NORMAL);
            holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // OR adds the strike-through bit without disturbing the other paint flags.
            holder.priceTv.setPaintFlags(holder.priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }


        holder.descriptionTv.setText(GlobalVar.gNullHandler(genericName));

        Log.e("fwesf", "productsList: " + productsList.size());

        if (mContext instanceof CallBackListener)
            callBackListener = (CallBackListener) mContext;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity; the
                // "slug" extra tells the detail screen which product to show.
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("slug", slug);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivities(new Intent[]{intent});
                Log.e("TAG", "onClick: ");
            }
        });


    }


    @Override
    public int getItemCount() {
        return productsList.size();
    }

    /**
     * Looks up all row views once per inflated card, using the same ids whichever of the three
     * layouts was chosen.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageIv, typeIconIv;
        private TextView titleTv, priceTv, descriptionTv, typeTv, discountPriceTv, discountPercentageTv;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageIv = itemView.findViewById(R.id.image_ivId);
            titleTv = itemView.findViewById(R.id.title_tvId);
            priceTv = itemView.findViewById(R.id.price_tvId);
            descriptionTv = itemView.findViewById(R.id.description_tvId);
            typeTv = itemView.findViewById(R.id.type_tvId);
            typeIconIv = itemView.findViewById(R.id.typeIcon_ivId);
            discountPriceTv = itemView.findViewById(R.id.discountPrice_tvId);
            discountPercentageTv = itemView.findViewById(R.id.discountPercentage_tvId);
        }

    }

}
