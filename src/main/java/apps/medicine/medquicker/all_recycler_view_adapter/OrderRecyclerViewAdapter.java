/*
 * Lists the user's orders as cards, each with its id, date, item count and a horizontal strip of
 * its items built with OrderImageRecyclerViewAdapter. For each order it reads the amounts,
 * addresses, payment type, delivery person contact and the current status from the delivery
 * timeline. Tapping the view-all card builds a list of item summaries and opens TrackingActivity
 * with all of these as extras. Tapping the timeline card opens TimelineFragment in the main
 * container with the status, the order id and the adapter's statusFlag. Both taps first refill the
 * shared GlobalVar.gTimelineDates with the timeline's creation dates in timeline order, and an
 * order with no id gets a hidden card.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.TrackingActivity;
import apps.medicine.medquicker.all_fragments.TimelineFragment;
import apps.medicine.medquicker.data_model.TrackingOrderItemModel;
import apps.medicine.medquicker.data_model.my_order.Datum;
import apps.medicine.medquicker.data_model.my_order.OrderItemsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderRecyclerViewAdapter extends RecyclerView.Adapter<OrderRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Given at construction and passed unchanged to every timeline fragment opened from this list.
     */
    private String statusFlag;
    private List<Datum> orderDataModelList;
    /**
     * Holds the item list of the order bound most recently and is replaced on each bind, so the
     * click handlers read items from the order at their own position instead.
     */
    private List<OrderItemsInfo> orderItemsInfoList;
    /**
     * Rebuilt on every view-all tap and handed to the tracking screen as an extra.
     */
    private List<TrackingOrderItemModel> trackingItemList;
    private int lastPosition = -1;

    public OrderRecyclerViewAdapter(Context mContext, List<Datum> orderDataModelList, String statusFlag) {
        this.mContext = mContext;
        this.orderDataModelList = orderDataModelList;
        this.statusFlag = statusFlag;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_card_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        //set animation
        try {
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        // A recycled card may have been hidden by an order without an id, so it is made visible
        // again before the id check.
        holder.orderViewContainerCv.setVisibility(View.VISIBLE);

        // The status is the timeline id of the last timeline entry (the timeline comes oldest
        // first), so each order needs at least one entry.
        final String status = orderDataModelList.get(position).getDeliveryTimelineInfo().get(orderDataModelList.get(position).getDeliveryTimelineInfo().size() - 1).getTimelineId();
        final String shippingAddress = orderDataModelList.get(position).getShippingAddress();
        final String billingAddress = orderDataModelList.get(position).getBillingAddress();
        final String totalAmount = orderDataModelList.get(position).getTotalAmount();
        final String total_payable = orderDataModelList.get(position).getTotalPayable();
        final String vatAmount = orderDataModelList.get(position).getVatAmount();
        final String deliveryFee = orderDataModelList.get(position).getDeliveryFee();
        final String discount = orderDataModelList.get(position).getDiscount();
        final String choosePaymentType = orderDataModelList.get(position).getChoosePaymentType();

        // The delivery person fields are read into temporaries and copied into finals because the
        // click listeners can only capture effectively final locals. Each read is guarded on its
        // own, so an order with no delivery person yields nulls that are passed on as extras.
        String tempPhoneNo = null;
        try {
            tempPhoneNo = orderDataModelList.get(position).getDeliveryPersonInfo().getUser().getMobile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String phoneNumber = tempPhoneNo;

        String tempEmailAdr = null;
        try {
            tempEmailAdr = orderDataModelList.get(position).getDeliveryPersonInfo().getUser().getEmail();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String emailAddress = tempEmailAdr;

        String tempFName = null;
        try {
            tempFName = orderDataModelList.get(position).getDeliveryPersonInfo().getUser().getUserInfo().getFullName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String fullName = tempFName;

        final String orderId = orderDataModelList.get(position).getOrderId();

        // Only orders with an id get their content and listeners; the others fall through to the
        // hidden branch.
        if (orderId != null) {

            final String orderDate = orderDataModelList.get(position).getCreatedAt();

            orderItemsInfoList = new ArrayList<>();
            orderItemsInfoList = orderDataModelList.get(position).getOrderItemsInfo();

            //set the data to recyclerview
            OrderImageRecyclerViewAdapter itemRecyclerViewAdapter = new OrderImageRecyclerViewAdapter(mContext, orderItemsInfoList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.orderItemsRv.setLayoutManager(linearLayoutManager);
            holder.orderItemsRv.setAdapter(itemRecyclerViewAdapter);
            // The inner list does not take part in nested scrolling, which leaves vertical
            // scrolling to the outer list.
            holder.orderItemsRv.setNestedScrollingEnabled(false);

            holder.orderIdTv.setText("ID # " + orderId);
            holder.orderDateTv.setText("Placed on " + orderDate);
            // Counts item entries, not units: an order with three products of two units each reads
            // "Total 3 items".
            holder.totalItemTv.setText("Total " + orderItemsInfoList.size() + " items");


            holder.viewAllCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each item of the order becomes a summary with its first photo, title, price
                    // and quantity; an item without photo info keeps a null image but is still
                    // added.
                    trackingItemList = new ArrayList<>();

                    List<OrderItemsInfo> orderItemsInfoList2 = orderDataModelList.get(position).getOrderItemsInfo();
                    for (int idx = 0; idx < orderItemsInfoList2.size(); idx++) {
                        String itemImage = null;
                        try {
                            itemImage = orderItemsInfoList2.get(idx).getProductPhotoInfo().get(0).getProductPhotoData().getContent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String productTitle = orderItemsInfoList2.get(idx).getProductTitle();
                        String productPrice = orderItemsInfoList2.get(idx).getPrice();
                        String productItemQty = orderItemsInfoList2.get(idx).getQty();

                        TrackingOrderItemModel trackingOrderItemModel = new TrackingOrderItemModel();
                        trackingOrderItemModel.setProductImage(itemImage);
                        trackingOrderItemModel.setProductName(productTitle);
                        trackingOrderItemModel.setPrice(productPrice);
                        trackingOrderItemModel.setQty(productItemQty);

                        trackingItemList.add(trackingOrderItemModel);

                    }

                    // A new list replaces the previous one, so dates from an earlier tap never mix
                    // in; index i holds the date of the i-th timeline entry, and the last date
                    // belongs to the entry the status came from.
                    GlobalVar.gTimelineDates = new ArrayList<>();
                    for (int idx = 0; idx < orderDataModelList.get(position).getDeliveryTimelineInfo().size(); idx++) {
                        GlobalVar.gTimelineDates.add(orderDataModelList.get(position).getDeliveryTimelineInfo().get(idx).getCreatedAt());
                    }


                    Intent intent = new Intent(mContext, TrackingActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("full_name", fullName);
                    intent.putExtra("phone_number", phoneNumber);
                    intent.putExtra("email_address", emailAddress);
                    intent.putExtra("orderDate", orderDate);
                    intent.putExtra("status", status);
                    intent.putExtra("shippingAddress", shippingAddress);
                    intent.putExtra("billingAddress", billingAddress);
                    intent.putExtra("totalAmount", totalAmount);
                    intent.putExtra("totalPayable", total_payable);
                    intent.putExtra("vatAmount", vatAmount);
                    intent.putExtra("deliveryFee", deliveryFee);
                    intent.putExtra("discount", discount);
                    intent.putExtra("choosePaymentType", choosePaymentType);
                    // The cast selects the Serializable overload of putExtra; ArrayList implements
                    // Serializable.
                    intent.putExtra("trackingItemList", (Serializable) trackingItemList);
                    // The tracking screen opens over this one; unlike the timeline tap, no
                    // fragment is changed here.
                    mContext.startActivities(new Intent[]{intent});
                }
            });


            holder.timelineStatusCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    GlobalVar.gTimelineDates = new ArrayList<>();
                    for (int idx = 0; idx < orderDataModelList.get(position).getDeliveryTimelineInfo().size(); idx++) {
                        GlobalVar.gTimelineDates.add(orderDataModelList.get(position).getDeliveryTimelineInfo().get(idx).getCreatedAt());
                    }

                    // The fragment gets the status, the order id and the list's status flag as its
                    // arguments.
                    Fragment fragment = new TimelineFragment();

                    //pass the order status to the timeline fragment
                    Bundle bundle = new Bundle();
                    bundle.putString("status", status);
                    bundle.putString("orderId", orderId);
                    bundle.putString("statusFlag", statusFlag);
                    fragment.setArguments(bundle);
                    // The context must be an AppCompatActivity for this cast; the transaction
                    // replaces the main container and goes on the back stack, so Back returns to
                    // the order list.
                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) (mContext)).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.viewContainerId, fragment);
                    fragment.setEnterTransition(new Slide(Gravity.RIGHT));
                    fragment.setExitTransition(new Slide(Gravity.LEFT));
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            });

        } else {
            // A recycled card may keep earlier content and listeners, but a gone view is neither
            // shown nor tapped.
            holder.orderViewContainerCv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return orderDataModelList.size();
    }

    /**
     * Holds the id, date and count texts, the inner item list and the three cards of one order
     * row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView orderIdTv, totalItemTv, orderDateTv;
        private RecyclerView orderItemsRv;
        private CardView orderViewContainerCv, viewAllCv, timelineStatusCv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            orderIdTv = itemView.findViewById(R.id.orderId_tvId);
            totalItemTv = itemView.findViewById(R.id.totalItem_tvId);
            orderDateTv = itemView.findViewById(R.id.orderDate_tvId);

            orderItemsRv = itemView.findViewById(R.id.orderItems_rvId);

            orderViewContainerCv = itemView.findViewById(R.id.orderViewContainer_cvId);
            viewAllCv = itemView.findViewById(R.id.viewAll_cvId);

            timelineStatusCv = itemView.findViewById(R.id.timelineStatus_cvId);

        }
    }


}
