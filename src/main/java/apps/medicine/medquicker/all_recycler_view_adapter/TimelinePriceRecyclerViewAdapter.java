/*
 * Lists the items of a tracked order, each row showing the product image, its name, a "quantity x
 * unit price" line and the line total. Quantity and price arrive as strings in
 * TrackingOrderItemModel and are parsed to doubles on every bind, so both must hold numeric text.
 * Amounts are formatted to two decimals, and the total is prefixed with the app's currency symbol.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.data_model.TrackingOrderItemModel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class TimelinePriceRecyclerViewAdapter extends RecyclerView.Adapter<TimelinePriceRecyclerViewAdapter.MyViewHolder> {
    private Context mContext;
    private List<TrackingOrderItemModel> orderItemModelList;

    public TimelinePriceRecyclerViewAdapter(Context mContext, List<TrackingOrderItemModel> orderItemModelList) {
        this.mContext = mContext;
        this.orderItemModelList = orderItemModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_price_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String imgUrl = orderItemModelList.get(position).getProductImage();
        String productName = orderItemModelList.get(position).getProductName();
        String qty = orderItemModelList.get(position).getQty();
        String price = orderItemModelList.get(position).getPrice();

        // Picasso shows the placeholder until the image loads; any exception is printed and the
        // rest of the row still binds.
        try {
            Picasso.get()
                    .load(imgUrl)
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.contentPhotoIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.nameTv.setText(productName);
        // Example: qty "3" and price "12.5" show "3 x 12.50"; the total line is then 3 × 12.5 =
        // 37.5, shown as the symbol plus "37.50". Non-numeric text makes Double.valueOf throw
        // NumberFormatException and a null throws NullPointerException, and either one fails the
        // bind.
        holder.qtyTv.setText(qty + " x " + String.format("%.2f", Double.valueOf(price)));

        Double totalPrice = Double.valueOf(qty) * Double.valueOf(price);

        // String.format with no Locale uses the device default, so the decimal separator can be a
        // comma on some devices.
        holder.priceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", totalPrice));
    }

    @Override
    public int getItemCount() {
        return orderItemModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView contentPhotoIv;
        private TextView nameTv;
        private TextView priceTv;
        private TextView qtyTv;

        /**
         * Looks up the image, name, price and quantity views once per inflated row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            contentPhotoIv = itemView.findViewById(R.id.image_ivId);
            nameTv = itemView.findViewById(R.id.name_tvId);
            priceTv = itemView.findViewById(R.id.price_tvId);
            qtyTv = itemView.findViewById(R.id.orderQty_tvId);
        }
    }
}
