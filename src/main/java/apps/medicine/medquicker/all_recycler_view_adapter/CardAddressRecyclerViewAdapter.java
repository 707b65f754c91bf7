/*
 * Shows address cards with one radio button each, for picking a shipping or billing address, and
 * keeps a single row checked across the list. Checking a row copies that address into shared
 * GlobalVar state as a five-item list and a joined string. Whether the shipping or billing globals
 * are written depends on whether type equals "shipping", ignoring case. checkedPosition survives
 * view recycling so binds can redraw the selection. lastCheckedRB points at the on-screen button
 * to clear when another row is picked.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.data_model.DataModelAdrs;

import java.util.ArrayList;

public class CardAddressRecyclerViewAdapter extends RecyclerView.Adapter<CardAddressRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<DataModelAdrs> addressList;
    private int lastPosition = -1;
    /**
     * Compared with "shipping" ignoring case; every other value sends the choice to the billing
     * globals.
     */
    private String type;
    /**
     * The button currently showing the checked row, or null once that button is rebound to show
     * some other row.
     */
    private RadioButton lastCheckedRB = null;
    /** Position of the row checked most recently, -1 before any. */
    private int checkedPosition = -1;

    public CardAddressRecyclerViewAdapter(Context mContext, ArrayList<DataModelAdrs> addressList, String type) {
        this.mContext = mContext;
        this.addressList = addressList;
        this.type = type;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView f_nameId, addressId, regionId;
        private RadioButton tbtnId;

        public MyViewHolder(View itemView) {
            super(itemView);

            f_nameId = itemView.findViewById(R.id.f_nameId);
            addressId = itemView.findViewById(R.id.addressId);
            regionId = itemView.findViewById(R.id.regionId);
            tbtnId = itemView.findViewById(R.id.tbtnId);

        }
    }

    @Override
    public CardAddressRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.cart_address_card_row, parent, false);
        return new CardAddressRecyclerViewAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        try {
            /*
             * This code for cards slide from left. Otherwise comment this code.------------------
             * */
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        final String fullName = addressList.get(position).getFull_name();
        final String address = addressList.get(position).getAddress();
        final String region = addressList.get(position).getRegion_info();
        final String mobile = addressList.get(position).getContact();
        // Read into finals so that the listener below copies this bind's address, not whatever the
        // row shows later.
        final String email = addressList.get(position).getEmail();


        holder.f_nameId.setText(fullName);
        holder.addressId.setText(address);
        holder.regionId.setText(region);
        // A recycled button shows whether this row is the checked one, without firing the
        // listener of the row it showed before; the checked row's button is the one to clear.
        holder.tbtnId.setOnCheckedChangeListener(null);
        holder.tbtnId.setChecked(position == checkedPosition);
        if (position == checkedPosition) lastCheckedRB = holder.tbtnId;
        else if (lastCheckedRB == holder.tbtnId) lastCheckedRB = null;

        holder.tbtnId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton toggleButton, boolean on) {

                if (toggleButton.isChecked()) {
                    // Recorded first so that a later bind of this position redraws its button
                    // checked.
                    checkedPosition = position;
                    if (type.equalsIgnoreCase("shipping")) {
                        // Cleared then refilled, so after a check the list holds only this
                        // address, in the order fullName, address, region, mobile, email.
                        GlobalVar.gShippingAddressList.clear();
                        GlobalVar.gShippingAddressList.add(fullName);
                        GlobalVar.gShippingAddressList.add(address);
                        GlobalVar.gShippingAddressList.add(region);
                        GlobalVar.gShippingAddressList.add(mobile);
                        GlobalVar.gShippingAddressList.add(email);
                    } else {
                        GlobalVar.gBillingAddressList.clear();
                        GlobalVar.gBillingAddressList.add(fullName);
                        GlobalVar.gBillingAddressList.add(address);
                        GlobalVar.gBillingAddressList.add(region);
                        GlobalVar.gBillingAddressList.add(mobile);
                        GlobalVar.gBillingAddressList.add(email);
                    }
                }

                // setChecked(false) on the previous button runs that row's listener right away.
                // That listener skips the checked branch, points lastCheckedRB at its own button
                // and writes its own joined string. The assignments below must therefore come
                // after this call for the clicked row's values to be the ones left.
                if (lastCheckedRB != null) {
                    lastCheckedRB.setChecked(false);
                }
                lastCheckedRB = holder.tbtnId;

                if (type.equalsIgnoreCase("shipping")) {
                    GlobalVar.addressType = type;
                    // For example, name N, mobile M, address Ad and region R give "N-M-Ad-R"; the
                    // order differs from the five-item list above.
                    GlobalVar.gShippingAdrs = fullName + "-" + mobile + "-" + address + "-" + region;
                } else {
                    GlobalVar.addressType = type;
                    GlobalVar.gBillingAdrs = fullName + "-" + mobile + "-" + address + "-" + region;
                }

            }
        });


    }


    @Override
    public int getItemCount() {
        return addressList.size();
    }

}
