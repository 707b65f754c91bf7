/*
 * Adapter for a horizontal strip of order items. Each row shows the first product photo, its title
 * and the quantity. Each lookup sits in its own try/catch, so a missing photo list or missing
 * photo data leaves only that field null instead of breaking the bind. Picasso then loads the URL
 * into the image view, with a placeholder. AdminOrderRecyclerViewAdapter creates one instance per
 * order card.
 */
package apps.medicine.medquicker.admin_ui.recyclerview_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.data_model.my_order.OrderItemsInfo;
import apps.medicine.medquicker.data_model.my_order.ProductPhotoInfo;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AdminOrderImageRecyclerViewAdapter extends RecyclerView.Adapter<AdminOrderImageRecyclerViewAdapter.MyViewHolder> {

    private Context mContext ;
    private List<OrderItemsInfo> orderItemsInfoList ;
    private int lastPosition = -1;
    public AdminOrderImageRecyclerViewAdapter(Context mContext, List<OrderItemsInfo> orderItemsInfoList) {
        this.mContext = mContext;
        this.orderItemsInfoList = orderItemsInfoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.order_card_row2, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // The slide-in animation replays on every bind, including when a recycled row is bound
            // again while scrolling. A failure to load the animation is only logged.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.center_from_left) ;
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }catch (Exception e){
            Log.d("" ,e.getMessage()) ;
        }

        String productImageUrl = null;

        try {
            List<ProductPhotoInfo> productPhotoInfo = orderItemsInfoList.get(position).getProductPhotoInfo();
            // Only the first photo entry is used. An empty photo list makes get(0) throw, the
            // exception is caught here, and the URL stays null.
            productImageUrl = productPhotoInfo.get(0).getProductPhotoData().getContent() ;
        }catch (Exception e){
            e.printStackTrace();
        }

        String productTitle = null ;
        String productQty = null ;

        try {
            List<ProductPhotoInfo> productPhotoInfo = orderItemsInfoList.get(position).getProductPhotoInfo();
            // The title comes from the photo data's content title, not from a field of the order
            // item, so an item without photos shows no title.
            productTitle = productPhotoInfo.get(0).getProductPhotoData().getContentTitle() ;
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            productQty = String.valueOf(orderItemsInfoList.get(position).getQty()) ;
        }catch (Exception e){
            e.printStackTrace();
        }


        // A null title or quantity from the lookups above is set as is, which leaves the TextView
        // empty.
        holder.orderTitleTv.setText(productTitle);
        holder.orderQtyTv.setText(productQty);

        try {
            // A null URL gives Picasso no image to load, so the placeholder drawable stays in the
            // image view.
            Picasso.get().load(productImageUrl).placeholder(R.drawable.placeholder_image).into(holder.orderProductImageIv);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return orderItemsInfoList.size();
    }

    /**
     * Caches the image view and the two text views of one order_card_row2 row, so onBindViewHolder
     * never has to search the view tree.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView orderProductImageIv ;
        private TextView orderTitleTv, orderQtyTv ;


        public MyViewHolder(View view) {
            super(view);
            orderTitleTv = view.findViewById(R.id.orderTitle_tvId) ;
            orderQtyTv = view.findViewById(R.id.orderQty_tvId) ;
            orderProductImageIv = view.findViewById(R.id.orderProductImage_civId) ;
        }
    }
}
