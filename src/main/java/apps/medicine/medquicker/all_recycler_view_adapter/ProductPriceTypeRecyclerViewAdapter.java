/*
 * Lists a product's price types as selectable rows showing each type's title, with exactly one row
 * drawn with the selected background. On its first bind, row 0 is selected and its price data is
 * reported, provided the context implements CallBackListener. A tap stores the tapped position in
 * row_index, reports that row's data the same way, and then rebinds every row through
 * notifyDataSetChanged. Each rebind paints only the row_index row as selected. The row_index and
 * flag fields are the shared state between the bind path and the click path.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.CallBackListener;
import apps.medicine.medquicker.data_model.product_type_model.product_details_model.ProductPriceInfo;

import java.util.List;

public class ProductPriceTypeRecyclerViewAdapter extends RecyclerView.Adapter<ProductPriceTypeRecyclerViewAdapter.MyViewHolder> {


    private Context mContext;
    private List<ProductPriceInfo> priceInfoList;


    private int lastPosition = -1;
    private CallBackListener callBackListener;
    /**
     * Position of the highlighted row: -1 until row 0 is first bound and selected, then the row
     * the user last tapped.
     */
    private int row_index = -1;
    /**
     * Stays true until row 0 has been bound once. Later rebinds of row 0 therefore skip the
     * automatic selection and fall through to the row_index check.
     */
    private boolean flag = true;


    public ProductPriceTypeRecyclerViewAdapter(Context mContext, List<ProductPriceInfo> priceInfoList) {
        this.mContext = mContext;
        this.priceInfoList = priceInfoList;
    }


    @NonNull
    @Override
    public ProductPriceTypeRecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.image_row, parent, false);
        return new ProductPriceTypeRecyclerViewAdapter.MyViewHolder(v);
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


        // These values are read fresh on each bind and captured by the click listener below. A tap
        // therefore reports the data of the row at the time of that bind.
        String maxQty = priceInfoList.get(position).getMaxQty();
        String minQty = priceInfoList.get(position).getMinQty();
        String icon = priceInfoList.get(position).getProductPriceTypeData().getIcon();
        String remarks = priceInfoList.get(position).getRemarks();
        // String.valueOf turns the price and discount into text before they are handed to the
        // callback.
        String price = String.valueOf(priceInfoList.get(position).getPrice());
        String disCountPrice = String.valueOf(priceInfoList.get(position).getDiscountPrice());
        String typeTitle = priceInfoList.get(position).getProductPriceTypeData().getTypeTitle();

        holder.priceTypeTv.setText(typeTitle);


        // The listener is looked up from the adapter's context on every bind. If the context is
        // not a CallBackListener, the field stays null: rows still highlight, but nothing is
        // reported.
        if (mContext instanceof CallBackListener) {
            callBackListener = (CallBackListener) mContext;
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // row_index is set before notifyDataSetChanged, so the full rebind sees the new
                // selection. Example: after row 0 was auto-selected, tapping row 2 rebinds row 0
                // with flag false and row_index 2, so row 0 gets the plain background and row 2
                // the selected one.
                row_index = position;

                if (callBackListener != null) {
                    callBackListener.onCallBackPriceInfo(disCountPrice, maxQty, minQty, price, remarks, typeTitle, 1);
                }

                notifyDataSetChanged();
            }
        });


        // The first item is selected and reported once on the initial bind
        if (flag == true && position == 0) {

            flag = false;
            row_index = position;

            if (callBackListener != null) {
                callBackListener.onCallBackPriceInfo(disCountPrice, maxQty, minQty, price, remarks, typeTitle, 1);
            }

            // Every branch sets a background because a recycled holder keeps the background of the
            // row it showed before.
            holder.productTypeContainer.setBackgroundResource(R.drawable.rectangle_selected_background);
        } else if (row_index == position) {
            holder.productTypeContainer.setBackgroundResource(R.drawable.rectangle_selected_background);
        } else {
            holder.productTypeContainer.setBackgroundResource(R.drawable.rectangle_background);
        }
    }

    @Override
    public int getItemCount() {

        return priceInfoList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout productTypeContainer;
        private TextView priceTypeTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            productTypeContainer = itemView.findViewById(R.id.productType_ContainerId);
            priceTypeTv = itemView.findViewById(R.id.priceType_tvId);


        }
    }
}
