/*
 * Shows the shared cart (GlobalVar.gCartDataModelList) as a list, deletes items by swipe, toggles
 * selection of all items and opens an order confirmation fragment on checkout. onCreate first
 * looks up the views and publishes several of them into GlobalVar static fields, so the adapter
 * and other screens can update the count labels, the total text and the checkout button. Only then
 * does it set the empty or non-empty visibility, build the adapter and attach the swipe helper.
 * The list and the running total gTotalPrice are shared static state, and a swipe delete here
 * updates both plus every count label it knows of.
 */
package apps.medicine.medquicker.all_activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.additional_classes.RemoveFromCartInterface;
import apps.medicine.medquicker.additional_classes.SwipeHelper;
import apps.medicine.medquicker.all_fragments.OrderConfirmFragment;
import apps.medicine.medquicker.all_recycler_view_adapter.CartRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.DataModelAdrs;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CartActivity extends AppCompatActivity {
    private RecyclerView cartItemsRv;
    private CartRecyclerViewAdapter cartRecyclerViewAdapter;
    private Context mContext;
    private ImageView backIconIv, checkoutArrowIcon;
    private TextView cartItemTv,cartNumberShowingId;
    private CardView checkoutBtn,actionBarHomeBtnId;
    private View includeView;
    private LinearLayout chooseBillingAdrsId;
    private LinearLayout chooseShippingAdrsId;
    private RelativeLayout checkoutBackgroundContainer;
    private RadioGroup cashOrDigiPaymentRB;
    private ArrayList<DataModelAdrs> adrsList;
    private EditText extraInsId;
    private SharedPreferences pref;
    private String cachedName,cachedEmail,cachedPwd;

    private String jsonRawBody;
    private String email,mobile,full_name;
    private String loginUrl = GlobalVar.API_BASE_URL+"api/auth/login";
    private JSONArray itemArr;
    private String choose_payment_type;
    private FloatingActionButton homeFloatingActionBtn;
    private RemoveFromCartInterface removeFromCartInterface;
    private TextView totalAmountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        getSupportActionBar().hide();
        mContext= getApplicationContext();
        // Must run before any GlobalVar view is used below, since it assigns
        // gDeleteSelectedItemsCv, gEmptyCartIv and gCartTotalPriceTv.
        allInitialization();
        allEventClickListener();
        // Appending to "" turns the int size into the label text.
        cartItemTv.setText(GlobalVar.gCartDataModelList.size()+"");
        // An empty cart greys the checkout area by swapping in the disabled background and tinting
        // the arrow gray; the button itself is already disabled by allEventClickListener.
        if(GlobalVar.gCartDataModelList.size()==0) {
            checkoutBackgroundContainer.setBackgroundResource(R.drawable.disable_background);
            ImageViewCompat.setImageTintList(checkoutArrowIcon, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorGray)));
        }
        // The delete-selected card starts hidden each time the screen is created.
        GlobalVar.gDeleteSelectedItemsCv.setVisibility(View.GONE);
        // Relies on gSelectAllCb, which is assigned inside allEventClickListener, so that call
        // must come first.
        if(GlobalVar.gCartDataModelList.size()==0) {
            GlobalVar.gEmptyCartIv.setVisibility(View.VISIBLE);
            GlobalVar.gSelectAllCb.setVisibility(View.GONE);
        } else {
            GlobalVar.gEmptyCartIv.setVisibility(View.GONE);
            GlobalVar.gSelectAllCb.setVisibility(View.VISIBLE);
        }
        // false builds the adapter with nothing pre-checked; the select-all checkbox rebuilds it
        // with its own state.
        setCartItemRecyclerView(false);
        setSwipeHelper();
        cartNumberShowingId.setText(""+GlobalVar.gCartDataModelList.size());
    }

    /**
     * Attaches a SwipeHelper whose single underlay button deletes the swiped row and keeps the
     * total and all counters in step.
     */
    private void setSwipeHelper() {
        SwipeHelper swipeHelper = new SwipeHelper(mContext) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                UnderlayButton deleteBtn = new UnderlayButton("Delete", 0, Color.parseColor("#FF3C30"), new UnderlayButtonClickListener() {
                    @Override
                    public void onClick(int pos) {
                        //DELETE BUTTON
                        Double g_TotalPrice = GlobalVar.gTotalPrice;
                        // The item's price is read before the item is removed further down,
                        // because after the removal pos points at a different item or past the
                        // end.
                        Double itemTotalPrice = GlobalVar.gCartDataModelList.get(pos).getTotalPrice();
                        // When all items are checked the total is reset to zero instead of
                        // subtracted. Otherwise only a checked item reduces a positive total: a
                        // total of 150.00 and a checked item of 40.00 gives 110.00, while an
                        // unchecked item leaves 150.00.
                        if(GlobalVar.gAllItemIsChecked) {
                            GlobalVar.gTotalPrice = 0.00;
                        } else {
                            if(GlobalVar.gTotalPrice > 0 && GlobalVar.gCartDataModelList.get(pos).isItemIsChecked()) {
                                GlobalVar.gTotalPrice = GlobalVar.gTotalPrice - itemTotalPrice;
                            }
                        }

                        // Only a non-negative total is shown, formatted to two decimals with the
                        // currency symbol, for example 110.0 becomes "110.00".
                        if (GlobalVar.gTotalPrice >= 0.00) {
                            GlobalVar.gCartTotalPriceTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", GlobalVar.gTotalPrice));
                        }
                        GlobalVar.gCartDataModelList.remove(pos);
                        // Rebinds the whole list, because every row after pos shifts up by one.
                        cartRecyclerViewAdapter.notifyDataSetChanged();
                        // The callback, and the toast and label updates inside it, run only when
                        // the context implemented RemoveFromCartInterface; the updates below run
                        // regardless.
                        if(removeFromCartInterface!=null){
                            removeFromCartInterface.removeFromCart(String.valueOf(GlobalVar.gCartDataModelList.size()));
                            cartItemTv.setText(String.valueOf(GlobalVar.gCartDataModelList.size()));
                            cartNumberShowingId.setText(String.valueOf(GlobalVar.gCartDataModelList.size()));
                            Toast.makeText(mContext, "Delete Clicked", Toast.LENGTH_LONG).show();
                        }
                        // These badges belong to other screens, so the static views must already
                        // be assigned before a delete happens.
                        GlobalVar.gCartTv.setText(GlobalVar.gCartDataModelList.size()+"");
                        GlobalVar.gPreviewCartTv.setText(GlobalVar.gCartDataModelList.size()+"");
                        cartNumberShowingId.setText(GlobalVar.gCartDataModelList.size()+"");
                        cartItemTv.setText(GlobalVar.gCartDataModelList.size()+"");

                        // Removing the last item disables checkout through the shared reference,
                        // greys it, shows the empty image and hides select-all.
                        if(GlobalVar.gCartDataModelList.size()==0) {
                            GlobalVar.gOrderCheckoutBtn.setEnabled(false);
                            checkoutBackgroundContainer.setBackgroundResource(R.drawable.disable_background);
                            ImageViewCompat.setImageTintList(checkoutArrowIcon, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorGray)));
                            GlobalVar.gEmptyCartIv.setVisibility(View.VISIBLE);
                            GlobalVar.gSelectAllCb.setVisibility(View.GONE);
                        } else {
                            GlobalVar.gEmptyCartIv.setVisibility(View.GONE);
                            GlobalVar.gSelectAllCb.setVisibility(View.VISIBLE);
                        }
                    }
                });
                underlayButtons.add(deleteBtn);
            }
        };
        swipeHelper.attachToRecyclerView(cartItemsRv);
    }

    /**
     * Each call creates a new adapter over the same shared list and passes isChecked through to
     * it. The field is replaced each time, so swipe delete always notifies the adapter that is
     * current.
     */
    private void setCartItemRecyclerView(boolean isChecked) {
        cartRecyclerViewAdapter =  new CartRecyclerViewAdapter(CartActivity.this,GlobalVar.gCartDataModelList,isChecked);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        cartItemsRv.setLayoutManager(layoutManager);
        cartItemsRv.setAdapter(cartRecyclerViewAdapter);
    }

    /**
     * Looks up the activity_cart views and stores several in GlobalVar, so code outside this
     * activity can change the total text, the count labels and the checkout button.
     */
    private void allInitialization() {

        // mContext is the application context set in onCreate; the listener is kept only if that
        // object implements the interface, and stays null otherwise.
        if (this.mContext instanceof RemoveFromCartInterface) {
            removeFromCartInterface = (RemoveFromCartInterface) this.mContext;
        }

        actionBarHomeBtnId = findViewById(R.id.actionBarHomeBtnId);
        homeFloatingActionBtn = findViewById(R.id.homeFloatingAction_BtnId);
        GlobalVar.gDeleteSelectedItemsCv = findViewById(R.id.deleteSelectedItems_cvId);
        cartNumberShowingId = findViewById(R.id.cartNumberShowingId);
        totalAmountTv = findViewById(R.id.totalAmount);
        GlobalVar.gEmptyCartIv = findViewById(R.id.empty_img_id);
        // The total view is shared so that price changes made elsewhere, such as item check
        // changes, show up here.
        GlobalVar.gCartTotalPriceTv = totalAmountTv;
        backIconIv = findViewById(R.id.backIcon_ivId);
        cartItemTv = findViewById(R.id.cartItem_tvId);
        cartItemsRv = findViewById(R.id.cartItems_rvId);
        includeView = findViewById(R.id.headerContainerId);
        checkoutBtn = findViewById(R.id.orderBtnId);
        GlobalVar.gOrderCheckoutBtn = this.checkoutBtn;
        checkoutBackgroundContainer = findViewById(R.id.checkoutBackground_containerId);
        checkoutArrowIcon = findViewById(R.id.arrowIcon_ivId);
        GlobalVar.gCheckoutBackgroundContainer = this.checkoutBackgroundContainer;
        GlobalVar.g_cartItemTv = cartItemTv;
        GlobalVar.g_cartItemShowingTv = cartNumberShowingId;
    }

    private void allEventClickListener() {

        actionBarHomeBtnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity with no flags, so it is pushed on top and the cart stays in
                // the back stack.
                startActivity(new Intent(CartActivity.this,MainActivity.class));
            }
        });

        homeFloatingActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity,
                // this one included, and brings it to the front with the EXIT extra set to true.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            }
        });

        // Looked up here rather than in allInitialization; onCreate's visibility code depends on
        // this assignment.
        GlobalVar.gSelectAllCb = findViewById(R.id.allCartItemSelected_cvId);
        GlobalVar.gSelectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the checkbox rebuilds the adapter with the new state rather than
                // updating the current one.
                if(buttonView.isChecked()) setCartItemRecyclerView(true);
                else setCartItemRecyclerView(false);
            }
        });



        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened the cart.
                finish();
            }
        });

        // Starts disabled; the same view is exposed as GlobalVar.gOrderCheckoutBtn, so its enabled
        // state can be changed from outside this activity.
        checkoutBtn.setEnabled(false);
        checkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a zero total the checkout button is shown disabled

                if(GlobalVar.gTotalPrice == 0.00) {
                    checkoutBackgroundContainer.setBackgroundResource(R.drawable.disable_background);
                    ImageViewCompat.setImageTintList(checkoutArrowIcon, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorGray)));
                    checkoutBtn.setEnabled(false);
                } else {
                    checkoutBtn.setEnabled(true);

                    OrderConfirmFragment confirmFragment = new OrderConfirmFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Replaces the content of viewContainerId, sliding in from the right and out
                    // to the left. addToBackStack lets Back pop the fragment and return to the
                    // cart.
                    fragmentTransaction.replace(R.id.viewContainerId,confirmFragment);
                    confirmFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                    confirmFragment.setExitTransition(new Slide(Gravity.LEFT));
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            }
        });

    }



    /**
     * Shows a titleless modal with the given message, closed by its button or by a touch outside.
     */
    private void SuccessPopUp(String cmsg) {
        final Dialog dialog = new Dialog(CartActivity.this, R.style.DialogCustomTheme);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.success_msg);
        CardView viewBtn = dialog.findViewById(R.id.LoginBtnId);
        TextView msgTv = dialog.findViewById(R.id.msgId);
        msgTv.setText(cmsg);
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
