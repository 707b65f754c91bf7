/*
 * Binds the shared cart list GlobalVar.gAllCartList to rows that show each medicine's image,
 * title, type, unit price times count and line total, with plus and minus buttons, a selection
 * checkbox and a tap that opens the product page. The adapter keeps almost no state of its own and
 * reads and writes GlobalVar instead. Each change to a row replaces that list entry with a fresh
 * CartDataModel. The running selected total gTotalPrice and the selected count gTotalItemSelected
 * are adjusted by the checkbox, count and delete listeners that onBindViewHolder attaches. That
 * total drives the shared total label, the delete-selected view and the checkout button, and
 * binding writes to those GlobalVar views directly, so they must be set before rows are bound.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.ProductDetailActivity;
import apps.medicine.medquicker.data_model.CartDataModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartRecyclerViewAdapter extends RecyclerView.Adapter<CartRecyclerViewAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Scratch line total shared by every row and listener; each listener reloads it from the entry
     * at its own position before using it, so no value carries over from one row to another.
     */
    private Double subTotal = 0.0;
    /**
     * allItemChecked starts from the constructor and is cleared for good by the first checkbox
     * click on any row; deleteBtnIsPressed is raised by the delete-selected listener and lowered
     * when the last position is bound.
     */
    private boolean allItemChecked, deleteBtnIsPressed;

    //animation
    private int lastPosition = -1;

    private int count = 1, lastPos = -1;

    //view holder for a cart row
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of one cart_items_row, looked up once per holder so that each bind only fills them
         * in.
         */
        private TextView titleTv, typeTv, totalPriceTv, totalCountTv, genericNameTv, priceTv;
        private CardView increaseItem_cvId, decreaseItem_cvId;
        private ImageView itemImageIv;
        private CheckBox checkBox;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemImageIv = itemView.findViewById(R.id.itemImage_ivId);
            titleTv = itemView.findViewById(R.id.medicineName_tvId);
            typeTv = itemView.findViewById(R.id.priceType_tvId);
            totalPriceTv = itemView.findViewById(R.id.totalPrice_tvId);
            totalCountTv = itemView.findViewById(R.id.totalItemCount_tvId);
            checkBox = itemView.findViewById(R.id.selectItem_cvId);
            increaseItem_cvId = itemView.findViewById(R.id.increaseItem_cvId);
            decreaseItem_cvId = itemView.findViewById(R.id.decreaseItem_cvId);

        }
    }

    /**
     * Takes over gAllCartList, marks every entry checked or not as allItemChecked says, and zeroes
     * the selected total and count. From here the running total comes only from rows bound or
     * clicked after construction; with all items checked, a bound row sets it to the sum of the
     * checked rows, those not yet bound included.
     */
    public CartRecyclerViewAdapter(Context mContext, ArrayList<CartDataModel> gAllCartList, boolean allItemChecked) {
        this.mContext = mContext;
        this.allItemChecked = allItemChecked;
        // The shared field now points at the caller's list object itself, so every set and remove
        // made through GlobalVar.gAllCartList also changes the caller's list.
        GlobalVar.gAllCartList = gAllCartList;
        for (CartDataModel item : gAllCartList) item.setItemIsChecked(allItemChecked);
        GlobalVar.gTotalPrice = 0.0;
        GlobalVar.gTotalItemSelected = 0;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cart_items_row, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * Fills the row from the entry at position and attaches listeners to plus, minus, the
     * checkbox, the shared delete view and the row itself; those listeners capture position and
     * the values read here, and each rebind replaces them.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        //animation
        try {
            // Every bind replays the slide-in animation, including rebinds after a count change or
            // a deletion; a failure to load it is only logged and the row is still filled.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.center_from_left);

            //will set the above animation all recycler view item
            holder.itemView.startAnimation(animation);

            //position variable will be set as last position
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }


        final CardView increaseCardView = holder.increaseItem_cvId;
        final CardView decreaseCardView = holder.decreaseItem_cvId;

        //reading data from gAllCartList
        final String slug = GlobalVar.gAllCartList.get(position).getSlug();
        // Fields are copied out once so each listener can rebuild a whole entry from them; after
        // this only the count and the line total change.
        final String imageUrl = GlobalVar.gAllCartList.get(position).getImageUrl();
        final String title = GlobalVar.gAllCartList.get(position).getTitle();
        final String packId = GlobalVar.gAllCartList.get(position).getId();
        final String genericName = GlobalVar.gAllCartList.get(position).getGenericName();
        final String type = GlobalVar.gAllCartList.get(position).getType();
        final Double price = GlobalVar.gAllCartList.get(position).getPrice();
        final Double totalPrice = GlobalVar.gAllCartList.get(position).getTotalPrice();
        int itemCount = GlobalVar.gAllCartList.get(position).getItemCount();
        // Count, max and min sit in one-element arrays so the anonymous listeners below, which may
        // only capture effectively final locals, can read and update them after bind returns.
        final int [] totalCount = {itemCount};
        final int [] max = {GlobalVar.gAllCartList.get(position).getMaxItem()};
        final int [] min = {GlobalVar.gAllCartList.get(position).getMinItem()};

        //open image using Picasso
        try {
            // Picasso fills the view asynchronously and shows the placeholder until then; the
            // catch only covers exceptions thrown while the request is built.
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.itemImageIv);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // show price in UI
        holder.titleTv.setText(title);
        holder.typeTv.setText(type);
        // Unit price to one decimal times count, then the stored line total to two decimals: price
        // 12.5, count 3 and total 37.5 give "<symbol> 12.5x3 = <symbol> 37.50".
        holder.totalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.1f", price) + "x" + totalCount[0] + " = " + GlobalVar.currencySymbol + " " + String.format("%.2f", totalPrice));
        // The plus and minus listeners parse this text back into the current count, so it must
        // stay a plain integer.
        holder.totalCountTv.setText(totalCount[0] + "");
        // a recycled holder shows this entry's tick, not the one of the row it showed before
        holder.checkBox.setChecked(GlobalVar.gAllCartList.get(position).isItemIsChecked());

        // after deleting selected items, every checkbox is unchecked until the last row is bound
        if (deleteBtnIsPressed) {
            holder.checkBox.setChecked(false);
            // The flag is lowered only when the last position binds, so every row bound before
            // that comes up unchecked.
            if (position == GlobalVar.gAllCartList.size() - 1) {
                deleteBtnIsPressed = false;
            }
        }

        //if all check box is selected by user, data will set automatically and get back to the cart tab
        if (allItemChecked) {

            // update cart list
            subTotal = GlobalVar.gAllCartList.get(position).getTotalPrice();
            // The entry is rebuilt with the same count and total but marked checked, so the list
            // records the row as selected even if it was unticked since construction.
            CartDataModel cartDataModel = new CartDataModel();
            cartDataModel.setSlug(slug);
            cartDataModel.setImageUrl(imageUrl);
            cartDataModel.setTitle(title);
            cartDataModel.setId(packId);
            cartDataModel.setGenericName(genericName);
            cartDataModel.setPrice(price);
            cartDataModel.setType(type);
            cartDataModel.setItemIsChecked(true);
            cartDataModel.setTotalPrice(subTotal);
            cartDataModel.setItemCount(totalCount[0]);
            cartDataModel.setMaxItem(max[0]);
            cartDataModel.setMinItem(min[0]);
            GlobalVar.gAllCartList.set(position, cartDataModel);
            // Both branches write the shared select-all state, so after any bind it matches this
            // adapter's flag.
            GlobalVar.gAllItemIsChecked = allItemChecked;


            holder.checkBox.setChecked(true);

            //get total item price: the sum of the checked rows, so a row bound again counts once
            if (holder.checkBox.isChecked()) {
                // Recomputed from zero over the whole list rather than added to, so with checked
                // totals of 20.0 and 15.5 every bind leaves 35.5, however often a row is rebound.
                GlobalVar.gTotalPrice = 0.0;
                for (CartDataModel item : GlobalVar.gAllCartList) {
                    if (item.isItemIsChecked()) GlobalVar.gTotalPrice += item.getTotalPrice();
                }

                if (GlobalVar.gTotalPrice >= 0.0) {

                    //display total price in my cart tab
                    GlobalVar.gCartTotalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", GlobalVar.gTotalPrice));
                }
            }


        } else {
            // Without select-all, binding leaves the total as the listeners last set it and only
            // redraws the label.
            GlobalVar.gAllItemIsChecked = allItemChecked;

            //display total price in my cart tab
            if (GlobalVar.gTotalPrice >= 0.0) {
                GlobalVar.gCartTotalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", GlobalVar.gTotalPrice));
            }
        }


        //checkbox ui control
        if (GlobalVar.gTotalPrice > 0.0) {
            // Delete-selected and checkout follow the total, not the checkboxes: a positive total
            // shows the delete view, enables checkout and paints the container orange, while zero
            // or less hides, disables and grays them.
            GlobalVar.gDeleteSelectedItemsCv.setVisibility(View.VISIBLE);

            GlobalVar.gOrderCheckoutBtn.setEnabled(true);
            GlobalVar.gCheckoutBackgroundContainer.setBackgroundColor(mContext.getResources().getColor(R.color.colorOrange));

        } else {
            GlobalVar.gDeleteSelectedItemsCv.setVisibility(View.GONE);

            GlobalVar.gOrderCheckoutBtn.setEnabled(false);
            GlobalVar.gCheckoutBackgroundContainer.setBackgroundColor(mContext.getResources().getColor(R.color.colorGray));
        }


        //changing the count unchecks the item
        //For Increase Item
        increaseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subTotal = GlobalVar.gAllCartList.get(position).getTotalPrice();

                // The current count comes from the row's text, not from totalCount, and the line
                // total comes from the stored entry at the position captured at bind time.
                int count = Integer.parseInt(holder.totalCountTv.getText().toString());

                // only while the max item is not reached
                if (count < max[0]) {
                    if (count == 1) {
                        subTotal = GlobalVar.gAllCartList.get(position).getTotalPrice();

                    }

                    // A checked row is unticked before its count changes, and its old line total
                    // leaves gTotalPrice, so the selection never keeps a stale amount; the user
                    // must tick it again to add the new total.
                    if (holder.checkBox.isChecked()) {
                        GlobalVar.gTotalPrice -= GlobalVar.gAllCartList.get(position).getTotalPrice();
                        holder.checkBox.setChecked(false);

                        //display total price in my cart tab
                        if (GlobalVar.gTotalPrice >= 0.0) {
                            GlobalVar.gCartTotalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", GlobalVar.gTotalPrice));
                        }
                    }

                    count = count + 1;

                    //set the value to the holder
                    holder.totalCountTv.setText(count + "");

                    // The line total grows by one unit price: price 10.0, total 20.0 and count 2
                    // become total 30.0 and count 3.
                    subTotal = subTotal + price;
                    totalCount[0] = count;

                    // set updated data to gAllCartList
                    CartDataModel cartDataModel = new CartDataModel();
                    // A new entry replaces the old one at this position and is stored unchecked,
                    // to match the cleared checkbox.
                    cartDataModel.setSlug(slug);
                    cartDataModel.setImageUrl(imageUrl);
                    cartDataModel.setTitle(title);
                    cartDataModel.setId(packId);
                    cartDataModel.setGenericName(genericName);
                    cartDataModel.setPrice(price);
                    cartDataModel.setType(type);
                    cartDataModel.setItemIsChecked(false);
                    cartDataModel.setTotalPrice(subTotal);
                    cartDataModel.setItemCount(totalCount[0]);
                    cartDataModel.setMaxItem(max[0]);
                    cartDataModel.setMinItem(min[0]);
                    GlobalVar.gAllCartList.set(position, cartDataModel);



                    // Redrawn from the stored entry, so the label shows exactly what was saved.
                    holder.totalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.1f", price) + "x" + count + " = " + GlobalVar.currencySymbol + " " + String.format("%.2f", GlobalVar.gAllCartList.get(position).getTotalPrice()));


                } else {
                    // Reached when the parsed count is already at or above max; nothing is
                    // changed.
                    Toast.makeText(mContext, "You have exceeded the max limit", Toast.LENGTH_SHORT).show();
                }

            }
        });


        //For decrease Item
        decreaseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subTotal = GlobalVar.gAllCartList.get(position).getTotalPrice();

                int count = Integer.parseInt(holder.totalCountTv.getText().toString());

                // only while the min item is not reached
                if (count > min[0]) {

                    // Reachable only when min is below 1: the count text is pinned to 1 and the
                    // total kept, so one unit is the floor.
                    if (count == 1) {
                        subTotal = GlobalVar.gAllCartList.get(position).getTotalPrice();
                        holder.totalCountTv.setText("1");

                    } else {

                        if (holder.checkBox.isChecked()) {
                            GlobalVar.gTotalPrice -= GlobalVar.gAllCartList.get(position).getTotalPrice();
                            holder.checkBox.setChecked(false);

                            //display total price in my cart tab
                            if (GlobalVar.gTotalPrice >= 0.0) {
                                GlobalVar.gCartTotalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", GlobalVar.gTotalPrice));
                            }
                        }

                        // Mirror of the increase step: price 10.0, total 30.0 and count 3 become
                        // total 20.0 and count 2.
                        subTotal = subTotal - price;
                        count = count - 1;

                        //set the value to the holder
                        holder.totalCountTv.setText(count + "");
                    }

                    totalCount[0] = count;

                    // set updated data to gAllCartList
                    CartDataModel cartDataModel = new CartDataModel();
                    cartDataModel.setSlug(slug);
                    cartDataModel.setImageUrl(imageUrl);
                    cartDataModel.setTitle(title);
                    cartDataModel.setId(packId);
                    cartDataModel.setGenericName(genericName);
                    cartDataModel.setPrice(price);
                    cartDataModel.setType(type);
                    cartDataModel.setItemIsChecked(false);
                    cartDataModel.setTotalPrice(subTotal);
                    cartDataModel.setItemCount(totalCount[0]);
                    cartDataModel.setMaxItem(max[0]);
                    cartDataModel.setMinItem(min[0]);
                    GlobalVar.gAllCartList.set(position, cartDataModel);


                    holder.totalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.1f", price) + "x" + count + " = " + GlobalVar.currencySymbol + " " + String.format("%.2f", GlobalVar.gAllCartList.get(position).getTotalPrice()));

                } else {
                    // Reached when the parsed count is at or below min; nothing is changed.
                    Toast.makeText(mContext, "You have reached the min limit", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Item checkbox click action
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any single tick or untick ends select-all for this adapter and unticks the
                // shared select-all box, so later binds stop recomputing the total from the whole
                // list.
                if (allItemChecked) {
                    allItemChecked = false;
                    //if Itemchecked then don't go all item selection
                    GlobalVar.gSelectAllCb.setChecked(false);
                }

                // isChecked already holds the new state, since a CheckBox toggles before its click
                // listener runs.
                if (holder.checkBox.isChecked()) {

                    // The line total is kept as it is and only the checked flag changes in the
                    // rebuilt entry; that total is then added to gTotalPrice and the selected
                    // count is raised by one.
                    subTotal = GlobalVar.gAllCartList.get(position).getTotalPrice();

                    // save updating data to gAllCartList
                    CartDataModel cartDataModel = new CartDataModel();
                    cartDataModel.setSlug(slug);
                    cartDataModel.setImageUrl(imageUrl);
                    cartDataModel.setTitle(title);
                    cartDataModel.setId(packId);
                    cartDataModel.setGenericName(genericName);
                    cartDataModel.setPrice(price);
                    cartDataModel.setType(type);
                    cartDataModel.setItemIsChecked(true);
                    cartDataModel.setTotalPrice(subTotal);
                    cartDataModel.setItemCount(totalCount[0]);
                    cartDataModel.setMaxItem(max[0]);
                    cartDataModel.setMinItem(min[0]);
                    GlobalVar.gAllCartList.set(position, cartDataModel);

                    //get total item
                    GlobalVar.gTotalItemSelected++;

                    //get total price
                    GlobalVar.gTotalPrice += GlobalVar.gAllCartList.get(position).getTotalPrice();

                    //checkbox ui control
                    GlobalVar.gDeleteSelectedItemsCv.setVisibility(View.VISIBLE);

                    // Any tick turns checkout on at once, whatever the total was before.
                    GlobalVar.gOrderCheckoutBtn.setEnabled(true);
                    GlobalVar.gCheckoutBackgroundContainer.setBackgroundColor(mContext.getResources().getColor(R.color.colorOrange));

                } else {

                    subTotal = GlobalVar.gAllCartList.get(position).getTotalPrice();

                    // update cart list
                    CartDataModel cartDataModel = new CartDataModel();
                    cartDataModel.setSlug(slug);
                    cartDataModel.setImageUrl(imageUrl);
                    cartDataModel.setTitle(title);
                    cartDataModel.setId(packId);
                    cartDataModel.setGenericName(genericName);
                    cartDataModel.setPrice(price);
                    cartDataModel.setType(type);
                    cartDataModel.setItemIsChecked(false);
                    cartDataModel.setTotalPrice(subTotal);
                    cartDataModel.setItemCount(totalCount[0]);
                    cartDataModel.setMaxItem(max[0]);
                    cartDataModel.setMinItem(min[0]);
                    GlobalVar.gAllCartList.set(position, cartDataModel);

                    // The row's total is taken off only while the running total is positive, so a
                    // total already at zero or below is left as it is.
                    if (GlobalVar.gTotalPrice > 0.0) {
                        GlobalVar.gTotalPrice -= GlobalVar.gAllCartList.get(position).getTotalPrice();
                    }


                    // Below half a cent the sum is only the rounding left by decimal prices, so
                    // nothing is checked any more; the views stay enabled while any other checked
                    // total remains.
                    if (GlobalVar.gTotalPrice < 0.005){
                        GlobalVar.gTotalPrice = 0.0;
                        GlobalVar.gDeleteSelectedItemsCv.setVisibility(View.GONE);

                        GlobalVar.gOrderCheckoutBtn.setEnabled(false);
                        GlobalVar.gCheckoutBackgroundContainer.setBackgroundColor(mContext.getResources().getColor(R.color.colorGray));
                    }

                    // The selected count drops even when the subtraction above was skipped.
                    GlobalVar.gTotalItemSelected--;
                }

                //display total price in my cart tab
                if (GlobalVar.gTotalPrice >= 0.0) {
                    GlobalVar.gCartTotalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", GlobalVar.gTotalPrice));
                }
            }
        });


        //For deleting selected items from the cart list
        GlobalVar.gDeleteSelectedItemsCv.setOnClickListener(new View.OnClickListener() {
            // The delete view is shared, so each bind replaces its listener; the body uses no row
            // data, so whichever row bound last gives the same result.
            @Override
            public void onClick(View v) {
                int len = GlobalVar.gAllCartList.size();

                for (int i = 0; i < len; i++) {
                    if (GlobalVar.gAllCartList.get(i).isItemIsChecked()) {
                        // Each checked entry's line total leaves gTotalPrice before the entry
                        // itself is removed.
                        GlobalVar.gTotalPrice -= GlobalVar.gAllCartList.get(i).getTotalPrice();
                        // Removing shifts later entries down, so the scan restarts at 0 after each
                        // removal: with A and B checked and C not, A goes, then B, and C is kept
                        // after a full pass.
                        GlobalVar.gAllCartList.remove(i);
                        //refresh item length after removing item
                        len = GlobalVar.gAllCartList.size();
                        Log.e("TAG", "onClick: ");
                        //restart the scan from the first item
                        i = -1;
                    } else {
                        Log.e("TAG", "onClick: ");
                    }
                }

                //display total price in my cart tab
                if (GlobalVar.gTotalPrice >= 0.0) {
                    GlobalVar.gCartTotalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", GlobalVar.gTotalPrice));
                }

                // Both item count labels show the shortened list; the two labels after them read
                // gCartDataModelList, a separate list this listener does not change.
                GlobalVar.g_cartItemTv.setText(String.valueOf(GlobalVar.gAllCartList.size()));
                GlobalVar.g_cartItemShowingTv.setText(String.valueOf(GlobalVar.gAllCartList.size()));


                //Set value for original  cart list
                GlobalVar.gCartTv.setText(GlobalVar.gCartDataModelList.size() + "");
                GlobalVar.gPreviewCartTv.setText(GlobalVar.gCartDataModelList.size() + "");


                // Makes the rebind started below show every remaining row unchecked, until the
                // last position is bound.
                deleteBtnIsPressed = true;

                // With nothing left, the empty image shows and the delete, select-all and checkout
                // controls are hidden or disabled.
                if (GlobalVar.gAllCartList.size() == 0) {
                    GlobalVar.gEmptyCartIv.setVisibility(View.VISIBLE);
                    GlobalVar.gDeleteSelectedItemsCv.setVisibility(View.GONE);
                    GlobalVar.gSelectAllCb.setVisibility(View.GONE);

                    GlobalVar.gOrderCheckoutBtn.setEnabled(false);
                    GlobalVar.gCheckoutBackgroundContainer.setBackgroundColor(mContext.getResources().getColor(R.color.colorGray));
                }

                // A full refresh rather than per-item notices, since several positions may be
                // removed in one pass.
                CartRecyclerViewAdapter.this.notifyDataSetChanged();
            }
        });


        //For opening product details page
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the slug goes to the product page; FLAG_ACTIVITY_NEW_TASK lets the start
                // work when mContext is not an Activity.
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("slug", slug);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivities(new Intent[]{intent});

                Log.e("TAG", "onClick: " );
            }
        });

    }


    /**
     * Removes one entry by index and tells RecyclerView which rows moved: removing position 1 of 5
     * leaves 4 and refreshes positions 1 to 3, so their listeners capture the new positions on
     * rebind. The selected total is not changed here.
     */
    public void removeAt(int position) {
        GlobalVar.gAllCartList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, GlobalVar.gAllCartList.size() - position);
        GlobalVar.g_cartItemTv.setText(String.valueOf(GlobalVar.gAllCartList.size()));
        GlobalVar.g_cartItemShowingTv.setText(String.valueOf(GlobalVar.gAllCartList.size()));
        Toast.makeText(mContext, "Medicine deleted from my cart", Toast.LENGTH_LONG).show();
    }


    @Override
    public int getItemCount() {
        // The adapter keeps no list of its own, so the row count is whatever
        // GlobalVar.gAllCartList holds when RecyclerView asks.
        return GlobalVar.gAllCartList.size();
    }
}
