/*
 * Displays locally built medicine entries as animated cards with a drawable image, a name, and a
 * price prefixed by GlobalVar.currencySymbol. Binding only fills the views and plays the entry
 * animation; no click handling is attached to the rows.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.CallBackListener;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.data_model.MedicineDataModel;

import java.util.List;

public class CommonRecyclerViewAdapter extends RecyclerView.Adapter<CommonRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;

    private List<MedicineDataModel> commonList;

    private CallBackListener callBackListener;
    private Handler mHandler;

    /**
     * Position of the most recently bound row, -1 before the first bind and overwritten on every
     * bind.
     */
    private int lastPosition = -1;

    public CommonRecyclerViewAdapter(Context mContext, List<MedicineDataModel> commonList) {
        this.mHandler = new Handler();
        this.mContext = mContext;
        this.commonList = commonList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.image_card_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        try {
            // Both branches of the choice name center_from_left, so every bind, including a rebind
            // when scrolling back up, slides the row in; lastPosition does not change which
            // animation plays.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        // getImage returns a drawable resource id, which is set directly rather than loaded from
        // the network.
        final int image = commonList.get(position).getImage();
        final String name = commonList.get(position).getName();
        final String price = commonList.get(position).getPrice();

        holder.imageIv.setImageResource(image);
        holder.titleTv.setText(name);
        // The price is shown as given, so a price of "120" shows as the currency symbol, a space,
        // then 120, with no number formatting.
        holder.priceTv.setText(GlobalVar.currencySymbol + " " + price);

        if (mContext instanceof CallBackListener)
            callBackListener = (CallBackListener) mContext;

    }

    @Override
    public int getItemCount() {
        return commonList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageIv;
        private TextView titleTv, priceTv;
        private CardView addToCartBtn;

        /**
         * Only the image, title and price views are looked up from image_card_row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.image_ivId);
            titleTv = itemView.findViewById(R.id.title_tvId);
            priceTv = itemView.findViewById(R.id.price_tvId);
        }

    }

}
