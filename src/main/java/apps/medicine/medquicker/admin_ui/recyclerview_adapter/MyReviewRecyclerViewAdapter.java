/*
 * Binds a list of order records into review cards, each showing the order id, creation date, item
 * count and the delivery person's rating out of five, and hides any card whose order has no order
 * id. The card's view-all button turns the order's items into TrackingOrderItemModel entries,
 * copies the order's delivery timeline dates into the shared GlobalVar.gTimelineDates list, and
 * starts TrackingActivity with the customer, address, amount and payment fields as extras. Each
 * tap rebuilds both the shared timeline list and the adapter's trackingItemList, so they hold only
 * the most recently tapped order's data.
 */
package apps.medicine.medquicker.admin_ui.recyclerview_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.TrackingActivity;
import apps.medicine.medquicker.data_model.TrackingOrderItemModel;
import apps.medicine.medquicker.data_model.my_order.Datum;
import apps.medicine.medquicker.data_model.my_order.DeliveryTimelineInfo;
import apps.medicine.medquicker.data_model.my_order.OrderItemsInfo;
import apps.medicine.medquicker.data_model.my_order.ProductPhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyReviewRecyclerViewAdapter extends RecyclerView.Adapter<MyReviewRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private int lastPosition = -1;
    private String msg;
    private List<Datum> orderDataModelList;
    /**
     * Ends up pointing at the item list of the most recently bound order; the click handler reads
     * its own local list instead of this field.
     */
    private List<OrderItemsInfo> orderItemsInfoList;
    /**
     * Rebuilt from scratch on every view-all tap and passed to TrackingActivity as a Serializable
     * extra.
     */
    private List<TrackingOrderItemModel> trackingItemList;


    /**
     * Keeps the caller's list reference without copying it, so items the caller adds or removes
     * are reflected in getItemCount once the adapter is notified.
     */
    public MyReviewRecyclerViewAdapter(Context mContext, List<Datum> orderDataModelList, String msg) {
        this.mContext = mContext;
        this.orderDataModelList = orderDataModelList;
        this.msg = msg;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = inflater.inflate(R.layout.review_card_row, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            // The animation runs on every bind, including rebinds while scrolling; any failure
            // loading it is only logged and binding continues.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }catch (Exception e){
            Log.d("", e.getMessage());
        }

        // Holders are recycled, so a card hidden by the GONE branch for an earlier order must be
        // made visible again before this order is checked.
        holder.orderViewContainerCv.setVisibility(View.VISIBLE);

        orderDataModelList.get(position).getId();
        // Each order must have at least one delivery timeline entry, plus customer, user and
        // delivery person info. An empty timeline or any null here throws during bind. The last
        // entry's timelineId (the timeline comes oldest first) is what gets sent as "status".
        String timelineId = orderDataModelList.get(position).getDeliveryTimelineInfo().get(orderDataModelList.get(position).getDeliveryTimelineInfo().size() - 1).getTimelineId();
        String orderDate;
        String shippingAddress = orderDataModelList.get(position).getShippingAddress();
        String billingAddress = orderDataModelList.get(position).getBillingAddress();
        String totalAmount = orderDataModelList.get(position).getTotalAmount();
        String totalPayable = orderDataModelList.get(position).getTotalPayable();
        String vatAmount = orderDataModelList.get(position).getVatAmount();
        String deliveryFee = orderDataModelList.get(position).getDeliveryFee();
        String discount = orderDataModelList.get(position).getDiscount();
        String choosePaymentType = orderDataModelList.get(position).getChoosePaymentType();
        // These lookups run before the orderId check, so a null customer, user or delivery person
        // throws even for an order whose card would be hidden.
        String phoneNumber = orderDataModelList.get(position).getCustomerInfo().getMobile();
        String emailAddress = orderDataModelList.get(position).getCustomerInfo().getEmail();
        String fullName = orderDataModelList.get(position).getCustomerInfo().getUserInfo().getFullName();
        String deliveryPersonEmail = orderDataModelList.get(position).getDeliveryPersonInfo().getUser().getEmail();
        String orderId = orderDataModelList.get(position).getOrderId();


        // Orders without an id are hidden rather than removed, so they still take a position and
        // count toward getItemCount.
        if (orderId != null){
            // The rating points string must parse as a whole number; for example "4" fills four
            // stars, while a decimal or non-numeric value throws NumberFormatException during
            // bind.
            int ratingPoint = Integer.parseInt(orderDataModelList.get(position).getDeliveryPersonInfo().getRatingPoints());
            holder.reviewRating.setRating(ratingPoint);
            holder.reviewRating.setNumStars(5);
            // getNumStars returns the 5 set just above, so a rating of 4 reads "4/5".
            holder.reviewRatingTv.setText(ratingPoint + "/" + holder.reviewRating.getNumStars());



            orderDate = orderDataModelList.get(position).getCreatedAt();
            orderItemsInfoList = new ArrayList<>();
            // The count shown below comes from this list, e.g. three entries give "Total 3 items";
            // a null list would throw on size().
            orderItemsInfoList = orderDataModelList.get(position).getOrderItemsInfo();
            holder.orderIdTv.setText("ID # " + orderId);
            holder.orderDateTv.setText("Placed on " + orderDate);
            holder.totalItemTv.setText("Total " + orderItemsInfoList.size() + " items");

            // Setting a new listener on each bind replaces the one left by an earlier order on
            // this recycled holder.
            holder.viewAllCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String prdImage = null;
                    String prdTitle;
                    String price;
                    String qty;

                    trackingItemList = new ArrayList<>();
                    // Read again at tap time from the order list, not taken from the field, which
                    // may by then belong to another bound order.
                    List<OrderItemsInfo> orderItemsInfoList = orderDataModelList.get(position).getOrderItemsInfo();
                    for (int i = 0; i < orderItemsInfoList.size(); i++){

                        // Reset for each item so that a failed photo lookup leaves this item
                        // without an image rather than carrying over the previous item's image.
                        prdImage = null;
                        try{
                            // Only the first photo's content is used; an empty photo list or
                            // missing photo data is caught and the image stays null.
                            prdImage = orderItemsInfoList.get(i).getProductPhotoInfo().get(0).getProductPhotoData().getContent();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        prdTitle = orderItemsInfoList.get(i).getProductTitle();
                        price = String.valueOf(orderItemsInfoList.get(i).getPrice());
                        qty = String.valueOf(orderItemsInfoList.get(i).getQty());

                        TrackingOrderItemModel trackingOrderItemModel = new TrackingOrderItemModel();
                        trackingOrderItemModel.setProductImage(prdImage);
                        trackingOrderItemModel.setProductName(prdTitle);
                        trackingOrderItemModel.setPrice(price);
                        trackingOrderItemModel.setQty(qty);

                        trackingItemList.add(trackingOrderItemModel);
                    }

                    // A fresh list replaces the shared one on each tap, holding one creation date
                    // per timeline entry in the same order as the entries.
                    GlobalVar.gTimelineDates = new ArrayList<>();
                    for (int i = 0; i < orderDataModelList.get(position).getDeliveryTimelineInfo().size(); i++){
                        GlobalVar.gTimelineDates.add(orderDataModelList.get(position).getDeliveryTimelineInfo().get(i).getCreatedAt());
                    }

                    Intent intent = new Intent(mContext, TrackingActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("full_name", fullName);
                    intent.putExtra("phone_number", phoneNumber);
                    intent.putExtra("email_address", emailAddress);
                    intent.putExtra("orderDate", orderDate);
                    intent.putExtra("status", timelineId);
                    intent.putExtra("shippingAddress", shippingAddress);
                    intent.putExtra("billingAddress", billingAddress);
                    intent.putExtra("totalAmount", totalAmount);
                    intent.putExtra("totalPayable", totalPayable);
                    intent.putExtra("vatAmount", vatAmount);
                    intent.putExtra("deliveryFee", deliveryFee);
                    intent.putExtra("discount", discount);
                    intent.putExtra("choosePaymentType", choosePaymentType);
                    // The extra can only be written if the list and every TrackingOrderItemModel
                    // in it are serializable.
                    intent.putExtra("trackingItemList", (Serializable) trackingItemList);
                    // A one-element array starts just this single TrackingActivity.
                    mContext.startActivities(new Intent[]{intent});

                }
            });
        }
        else {
            // GONE hides the card and also gives up its layout space, so hidden orders leave no
            // gap in the list.
            holder.orderViewContainerCv.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // Counts every order, including those whose cards are hidden for having no id.
        return orderDataModelList.size();
    }

    /**
     * Looks up the row's views once when it is inflated, so binding does not repeat the
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView reviewRatingTv;

        private RatingBar reviewRating;

        private TextView orderIdTv;
        private TextView orderDateTv;
        private TextView totalItemTv;

        private CardView viewAllCv;
        private CardView orderViewContainerCv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            orderIdTv = itemView.findViewById(R.id.orderId_tvId);
            totalItemTv = itemView.findViewById(R.id.totalItem_tvId);
            orderDateTv = itemView.findViewById(R.id.orderDate_tvId);
            orderViewContainerCv = itemView.findViewById(R.id.orderViewContainer_cvId);
            viewAllCv = itemView.findViewById(R.id.viewAll_cvId);
            reviewRating = itemView.findViewById(R.id.review_ratingId);
            reviewRatingTv = itemView.findViewById(R.id.reviewRating_tvId);

        }
    }
}
