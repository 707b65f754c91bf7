/*
 * Binds each order (Datum) into an order_card_row card. The card shows the order id, the date it
 * was placed and the item count, plus a nested horizontal strip of item images. It also wires two
 * buttons. "View all" copies each item into a TrackingOrderItemModel and passes the order's fields
 * as intent extras to TrackingActivity. The timeline card replaces the content of viewContainerId
 * with AdminTimelineFragment or TimelineFragment, chosen from the order's latest timeline id. Both
 * click paths first refill the shared GlobalVar.gTimelineDates with that order's timeline dates.
 * The context must be an AppCompatActivity, because the timeline click casts it to reach the
 * fragment manager.
 */
package apps.medicine.medquicker.admin_ui.recyclerview_adapter;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.admin_ui.all_fragments.AdminTimelineFragment;
import apps.medicine.medquicker.all_activity.TrackingActivity;
import apps.medicine.medquicker.all_fragments.TimelineFragment;
import apps.medicine.medquicker.data_model.TrackingOrderItemModel;
import apps.medicine.medquicker.data_model.my_order.Datum;
import apps.medicine.medquicker.data_model.my_order.DeliveryTimelineInfo;
import apps.medicine.medquicker.data_model.my_order.OrderItemsInfo;
import apps.medicine.medquicker.data_model.my_order.ProductPhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdminOrderRecyclerViewAdapter extends RecyclerView.Adapter<AdminOrderRecyclerViewAdapter.MyViewHolder> {

    /**
     * Used for inflating, for the nested adapters, for starting TrackingActivity and, through a
     * cast, as the AppCompatActivity whose fragment manager holds viewContainerId.
     */
    private Context mContext ;
    private List<Datum> orderDataModelList ;
    private int lastPosition = -1;
    /**
     * The same label is shown on the timeline card of every row.
     */
    private String msg ;
    /**
     * Shared by all rows and overwritten on every bind, so it only ever holds the items of the
     * most recently bound order.
     */
    private List<OrderItemsInfo> orderItemsInfoList ;
    /**
     * Rebuilt from scratch at the start of each "view all" click, just before it is put into the
     * intent, so no stale rows from an earlier click are sent.
     */
    private List<TrackingOrderItemModel> trackingItemList ;
    public AdminOrderRecyclerViewAdapter(Context mContext, List<Datum> orderDataModelList, String msg) {
        this.mContext = mContext;
        this.orderDataModelList = orderDataModelList;
        this.msg = msg ;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.order_card_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.center_from_left) ;
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }catch (Exception e){
            Log.d("" ,e.getMessage()) ;
        }
        // Reset on every bind, because a recycled holder may have been hidden by the GONE branch
        // below for an earlier order that had no orderId.
        holder.orderViewContainerCv.setVisibility(View.VISIBLE);
        String id = orderDataModelList.get(position).getId() ;
        // Status is the timeline id of the last delivery timeline entry (the timeline comes oldest
        // first), so each order needs at least one entry. The value is parsed as an integer on click.
        String status = orderDataModelList.get(position).getDeliveryTimelineInfo().get(orderDataModelList.get(position).getDeliveryTimelineInfo().size() - 1).getTimelineId() ;
        String shippingAddress = orderDataModelList.get(position).getShippingAddress() ;
        String billingAddress = orderDataModelList.get(position).getBillingAddress() ;
        String totalAmount = orderDataModelList.get(position).getTotalAmount() ;
        String totalPayable = orderDataModelList.get(position).getTotalPayable() ;
        String vatAmount = orderDataModelList.get(position).getVatAmount() ;
        String deliveryFee = orderDataModelList.get(position).getDeliveryFee() ;
        String discount = orderDataModelList.get(position).getDiscount() ;
        String choosePaymentType = orderDataModelList.get(position).getChoosePaymentType() ;
        String phoneNumber = orderDataModelList.get(position).getCustomerInfo().getMobile() ;
        String emailAddress = orderDataModelList.get(position).getCustomerInfo().getEmail() ;
        String fullName = orderDataModelList.get(position).getCustomerInfo().getUserInfo().getFullName() ;
        // An order may have no delivery person assigned yet.
        if (orderDataModelList.get(position).getDeliveryPersonInfo() != null) {
            orderDataModelList.get(position).getDeliveryPersonInfo().getUser().getEmail() ;
        }
        String orderId = orderDataModelList.get(position).getOrderId();
        String orderDate =null ;

        // An order without an orderId is hidden, not removed. It still counts in getItemCount and
        // keeps its slot, and orderDate stays null for it.
        if(orderId!=null) {
            orderDate = orderDataModelList.get(position).getCreatedAt();
        }else {
            holder.orderViewContainerCv.setVisibility(View.GONE);
        }

        //for order items image
        orderItemsInfoList = new ArrayList<>() ;
        orderItemsInfoList = orderDataModelList.get(position).getOrderItemsInfo() ;                    //List of product
        // A new inner adapter and layout manager are built on every bind, because the holder may
        // previously have shown a different order's items.
        AdminOrderImageRecyclerViewAdapter adapter = new AdminOrderImageRecyclerViewAdapter(mContext , orderItemsInfoList) ;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false) ;
        holder.orderItemsRv.setLayoutManager(layoutManager);
        holder.orderItemsRv.setAdapter(adapter );
        // Turns off nested scrolling for the inner horizontal list, so it does not take part in
        // nested scrolling with the outer list.
        holder.orderItemsRv.setNestedScrollingEnabled(false);

        holder.orderIdTv.setText("ID # "+orderId);
        holder.orderDateTv.setText("Placed on "+orderDate);
        // The count is the raw number of item entries. For example, an order with three items
        // reads "Total 3 items".
        holder.totalItemTv.setText("Total "+orderItemsInfoList.size()+" items");

        // These final copies are captured by the anonymous listeners below. Each listener keeps
        // the values of the order that was bound when it was set, and the next bind replaces the
        // listener.
        final String finalOrderId = orderId;
        final String finalOrderDate = orderDate;
        final String finalshippingAddress = shippingAddress;
        final String finalBillingAddress = billingAddress;
        final String finalTatalAmount = totalAmount;
        final String finalTotalPayable = totalPayable;
        final String finalVatAmount = vatAmount;
        final String finalDeliveryFee = deliveryFee;
        final String finalDiscount = discount;
        final String finalChoosePaymentType = choosePaymentType;
        final String finalFullName = fullName;
        final String finalEmailAddress = emailAddress;
        final String finalPhoneNumber = phoneNumber;
        holder.viewAllCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackingItemList = new ArrayList<>() ;

                // The order is looked up again at click time, using the position captured at bind
                // time, rather than reading orderItemsInfoList, which may by then belong to
                // another row.
                List<OrderItemsInfo> orderItemList = orderDataModelList.get(position).getOrderItemsInfo() ;

                // For each item, the image URL comes from the first photo and stays null if there
                // is none. Price and quantity are turned into strings with String.valueOf.
                for(int i=0 ; i<orderItemList.size() ; i++){
                    String prodcutImageUrl = null ;
                    try {
                        List<ProductPhotoInfo> productPhotoInfo = orderItemList.get(i).getProductPhotoInfo() ;
                        prodcutImageUrl = productPhotoInfo.get(0).getProductPhotoData().getContent() ;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String prodcutTitle = orderItemList.get(i).getProductTitle();
                    String prodcutPrice = String.valueOf(orderItemList.get(i).getPrice()) ;
                    String prodcutQty = String.valueOf(orderItemList.get(i).getQty()) ;
                    TrackingOrderItemModel itemModel = new TrackingOrderItemModel() ;
                    itemModel.setProductImage(prodcutImageUrl);
                    itemModel.setProductName(prodcutTitle);
                    itemModel.setPrice(prodcutPrice);
                    itemModel.setQty(prodcutQty);

                    trackingItemList.add(itemModel) ;
                }

                // The shared list is replaced, not appended to, so it holds only the clicked
                // order's timeline dates, in the order of its timeline entries.
                GlobalVar.gTimelineDates = new ArrayList<>() ;
                int numTimelineDate = orderDataModelList.get(position).getDeliveryTimelineInfo().size() ;
                for(int i=0 ; i<numTimelineDate ; i++){
                    String timelineDate = orderDataModelList.get(position).getDeliveryTimelineInfo().get(i).getCreatedAt() ;
                    GlobalVar.gTimelineDates.add(timelineDate) ;
                }

                Intent intent = new Intent(mContext , TrackingActivity.class) ;
                intent.putExtra("full_name" ,finalFullName) ;
                intent.putExtra("phone_number" ,finalPhoneNumber) ;
                intent.putExtra("email_address" ,finalEmailAddress) ;
                intent.putExtra("orderId", finalOrderId);
                intent.putExtra("orderDate", finalOrderDate);
                intent.putExtra("status", status);
                intent.putExtra("shippingAddress",finalshippingAddress) ;
                intent.putExtra("billingAddress",finalBillingAddress) ;
                intent.putExtra("totalAmount",finalTatalAmount) ;
                intent.putExtra("totalPayable",finalTotalPayable) ;
                intent.putExtra("vatAmount",finalVatAmount) ;
                intent.putExtra("deliveryFee",finalDeliveryFee) ;
                intent.putExtra("discount",finalDiscount) ;
                intent.putExtra("choosePaymentType",finalChoosePaymentType) ;
                // The cast makes the ArrayList travel as a Serializable extra. Every
                // TrackingOrderItemModel in it must therefore be serializable for the intent to be
                // written.
                intent.putExtra("trackingItemList", (Serializable) trackingItemList);
                mContext.startActivities(new Intent[]{intent});
            }
        });

        holder.timelineTv.setText(msg);
            holder.timelineStatusCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    GlobalVar.gTimelineDates = new ArrayList<>() ;
                    int numTimelineDate = orderDataModelList.get(position).getDeliveryTimelineInfo().size() ;
                    for(int i=0 ; i<numTimelineDate ; i++){
                        String timelineDate = orderDataModelList.get(position).getDeliveryTimelineInfo().get(i).getCreatedAt() ;
                        GlobalVar.gTimelineDates.add(timelineDate) ;
                    }

                    Fragment fragment ;
                    // Bundle creation.
                    Bundle bundle = new Bundle() ;

                    // Worked example: if gStatusList has 5 entries, a latest timeline id of "3"
                    // gives 3 < 5, so AdminTimelineFragment opens with the order's id. An id of
                    // "5" or more opens TimelineFragment instead. A non-numeric id throws
                    // NumberFormatException.
                    if(Integer.parseInt(status) < GlobalVar.gStatusList.size()  ){
                        fragment = new AdminTimelineFragment() ;
                        // Only the admin fragment receives the record id ("id"), which is separate
                        // from the order number passed as "orderId".
                        bundle.putString("id",id);
                    }
                    else {
                        fragment = new TimelineFragment() ;
                    }
                    bundle.putString("status",status);
                    bundle.putString("orderId",finalOrderId);

                    fragment.setArguments(bundle);
                    // Fragment transaction
                    FragmentTransaction transaction = ((AppCompatActivity)mContext).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.viewContainerId,fragment) ;
                    fragment.setEnterTransition(new Slide(Gravity.RIGHT));
                    fragment.setExitTransition(new Slide(Gravity.LEFT));
                    // Adding the transaction to the back stack lets the back button return to the
                    // order list instead of leaving the activity.
                    transaction.addToBackStack(null) ;
                    transaction.commit() ;
                }
            });

    }

    @Override
    public int getItemCount() {
        // Counts every order, including those hidden with GONE because they have no orderId.
        return orderDataModelList.size();
    }

    /**
     * Caches the card's text views, the nested item list and the three cards. The "view all" and
     * timeline cards receive new click listeners on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView orderIdTv, totalItemTv, orderDateTv, timelineTv ;
        private RecyclerView orderItemsRv ;
        private CardView orderViewContainerCv, viewAllCv, timelineStatusCv ;

        public MyViewHolder(View view) {
            super(view);
            orderIdTv = view.findViewById(R.id.orderId_tvId) ;
            totalItemTv = view.findViewById(R.id.totalItem_tvId) ;
            orderDateTv = view.findViewById(R.id.orderDate_tvId) ;
            orderItemsRv = view.findViewById(R.id.orderItems_rvId) ;
            orderViewContainerCv = view.findViewById(R.id.orderViewContainer_cvId) ;
            viewAllCv = view.findViewById(R.id.viewAll_cvId) ;
            timelineStatusCv = view.findViewById(R.id.timelineStatus_cvId) ;
            timelineTv = view.findViewById(R.id.timeline_tvId) ;
        }
    }
}
