/*
 * Shows the items of a single order as rows with the product title, quantity and photo, taking the
 * title and photo from the first photo entry of each item. Each value is read in its own try
 * block, so a missing piece leaves only that value null. For example, with an empty photo list
 * both title and photo stay null while the quantity is still shown, and the image shows the
 * placeholder.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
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
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.data_model.my_order.OrderItemsInfo;

import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderImageRecyclerViewAdapter extends RecyclerView.Adapter<OrderImageRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;

    private List<OrderItemsInfo> orderDataModelList;

    /**
     * Position of the row bound most recently, updated on every bind.
     */
    private int lastPosition = -1;

    public OrderImageRecyclerViewAdapter(Context mContext, List<OrderItemsInfo> orderDataModelList) {
        this.mContext = mContext;
        this.orderDataModelList = orderDataModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_card_row2, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        //set animation
        try {
            // The row replays its slide-in animation on every bind, recycled rows included; a load
            // failure is only logged.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        // These start as null so that a value whose lookup throws stays null when the views are
        // filled below.
        String productPhoto = null;
        String productTitle = null;
        String productQty = null;

        try {
            productPhoto = orderDataModelList.get(position).getProductPhotoInfo().get(0).getProductPhotoData().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            productTitle = orderDataModelList.get(position).getProductPhotoInfo().get(0).getProductPhotoData().getContentTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            productQty = String.valueOf(orderDataModelList.get(position).getQty());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null text shows as an empty field, so a recycled row does not keep the previous item's
        // title.
        holder.orderTitleTv.setText(productTitle);
        holder.orderQtyTv.setText(productQty);

        try {
            // The placeholder shows while the image loads; an empty path loads as none, so the
            // placeholder replaces a recycled row's photo. Any exception Picasso throws for an
            // unusable path is caught, so the row still binds.
            Picasso.get().load(GlobalVar.isNullOrEmpty(productPhoto) ? null : productPhoto)
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.orderProductImageIv);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // One row per item entry of the order given at construction.
        return orderDataModelList.size();
    }

    /**
     * Holds the title, quantity and photo views of one item row, looked up once at inflation.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView orderTitleTv, orderQtyTv;
        private ImageView orderProductImageIv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            orderTitleTv = itemView.findViewById(R.id.orderTitle_tvId);
            orderQtyTv = itemView.findViewById(R.id.orderQty_tvId);

            orderProductImageIv = itemView.findViewById(R.id.orderProductImage_civId);
        }
    }


}
