/*
 * Shows the details of one order, filled once in onCreate from string extras of the launching
 * Intent, with no network call of its own. initializeIds looks up the views before allOnClicks
 * wires the listeners. onCreate then fills the status title and image, the delivery person block,
 * the price breakdown, two address blocks rendered as HTML, and the list of ordered items. The
 * order id, status and phone number are kept in fields so that the click handlers, which run
 * later, can pass them on to the dialer or to TimelineFragment.
 */
package apps.medicine.medquicker.all_activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_fragments.TimelineFragment;
import apps.medicine.medquicker.all_recycler_view_adapter.TimelinePriceRecyclerViewAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

public class TrackingActivity extends AppCompatActivity {
    private LinearLayout deliveryProfileContainer;
    private Button timeLineBtn;
    private RecyclerView itemsPriceRv;
    private ImageView backBtn;
    private WebView billingAddressWv;
    private WebView shippingAddressWv;
    private ImageView choosePaymentTypeIv;
    private ImageView callIconIv;
    private TextView deliveryPersonNameTv;
    private TextView deliveryPersonPhoneTv;
    private TextView deliveryPersonEmailTv;
    private TextView orderIdTv;
    private TextView orderDateTv;
    private TextView currentProductStatusTv;
    private TextView totalAmountTv;
    private TextView vatPercentageTv;
    private TextView vatTv;
    private TextView deliveryTv;
    private TextView discountTv;
    private TextView totalPayableTv;
    private RelativeLayout deliveryPersonProfileContainer;
    private ImageView statusImageIv;
    /**
     * These three values are kept from the Intent extras because the call icon and timeline button
     * listeners read them after onCreate has returned.
     */
    private String phoneNumber;
    private String orderId;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        getSupportActionBar().hide();
        // This must run before allOnClicks and before any setText below, since both use the views
        // found here.
        initializeIds();
        backBtn = findViewById(R.id.menu_button_id);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        allOnClicks();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        String fullName = intent.getStringExtra("full_name");
        phoneNumber = intent.getStringExtra("phone_number");
        String emailAddress = intent.getStringExtra("email_address");
        String orderDate = intent.getStringExtra("orderDate");
        status = intent.getStringExtra("status");
        String shippingAddress = intent.getStringExtra("shippingAddress");
        String billingAddress = intent.getStringExtra("billingAddress");
        // Both totals arrive as strings and are parsed here, so each extra must hold a number such
        // as "200" or "215.50"; Double.valueOf throws for a missing or non-numeric value.
        Double totalAmount =Double.valueOf(intent.getStringExtra("totalAmount"));
        Double totalPayable = Double.valueOf(intent.getStringExtra("totalPayable"));
        String vatAmount = intent.getStringExtra("vatAmount");
        String deliveryFee = intent.getStringExtra("deliveryFee");
        String discount = intent.getStringExtra("discount");
        String choosePaymentType = intent.getStringExtra("choosePaymentType");
        List trackingItemList = (List) intent.getSerializableExtra("trackingItemList");
        // status is a 1-based step number, and values up to 8 pick entry status-1 of
        // GlobalVar.gStatusList. For example, "3" gives index 2 with its title and image. Higher
        // values leave the status title and image views as laid out.
        if (Integer.parseInt(status)<=8){
            String statusTitle = null;
            String statusImage = null;
            try {
                statusTitle = GlobalVar.gStatusList.get(Integer.parseInt(status)-1).getTimelineTitle();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                statusImage = GlobalVar.gStatusList.get(Integer.parseInt(status)-1).getTimelineImage();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            currentProductStatusTv.setText(statusTitle);
            // Picasso loads the image asynchronously and shows the placeholder drawable until it
            // arrives; an exception while starting the load is only printed.
            try{ Picasso.get().load(statusImage).placeholder(R.drawable.placeholder_image).into(statusImageIv);
            } catch (Exception e){
                e.printStackTrace();
            }

        }

        // A missing or empty name hides both the name text and the whole profile block, while
        // phone and email below hide only their own line.
        if (GlobalVar.isNullOrEmpty(fullName)){
            deliveryPersonNameTv.setVisibility(View.GONE);
            deliveryPersonProfileContainer.setVisibility(View.GONE);
        } else {
            deliveryPersonNameTv.setText(fullName);
        }

        if (GlobalVar.isNullOrEmpty(phoneNumber)){
            deliveryPersonPhoneTv.setVisibility(View.GONE);
        } else {
            deliveryPersonPhoneTv.setText(phoneNumber);
        }

        if (GlobalVar.isNullOrEmpty(emailAddress)){
            deliveryPersonEmailTv.setVisibility(View.GONE);
        } else {
            deliveryPersonEmailTv.setText(emailAddress);
        }

        orderIdTv.setText("Order#: " + orderId);
        orderDateTv.setText("Order Placed on: " + orderDate);
        // %.2f rounds to two decimals, so 199.999 shows as 200.00; without an explicit locale the
        // decimal separator follows the device's default locale.
        totalAmountTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", totalAmount));

        // "1" selects the cash-on-delivery icon, and every other value shows the digital payment
        // icon.
        if (choosePaymentType.equalsIgnoreCase("1")){
            choosePaymentTypeIv.setImageResource(R.drawable.ic_cash_on_payment_icon);
        } else {
            choosePaymentTypeIv.setImageResource(R.drawable.ic_digital_payment_icon);
        }

        // vatAmount is a percentage, shown raw in the label and applied to totalAmount. With
        // totalAmount 200 and vatAmount "5", the label reads Vat(5) and the value is 200 * 5 / 100
        // = 10.00.
        vatPercentageTv.setText("Vat(" + vatAmount + ")");
        Double vatPercentage = Double.valueOf(vatAmount);
        Double vatValue = totalAmount * vatPercentage/100;
        vatTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", vatValue));
        // Delivery fee and discount are shown exactly as received, without parsing or rounding.
        // The payable total is taken from the Intent as given, not summed from these lines.
        deliveryTv.setText(GlobalVar.currencySymbol + " " + deliveryFee);
        discountTv.setText(GlobalVar.currencySymbol + " " + discount);

        totalPayableTv.setText(GlobalVar.currencySymbol + " " + String.format("%.2f", totalPayable));
        //--------------------setup shipping & Destination part start-----------------------
        shippingAddressWv.loadDataWithBaseURL(null, shippingAddress, "text/html", "UTF-8", null);
        // Both addresses are HTML fragments, loaded with a null base URL into WebViews whose
        // JavaScript was turned off in initializeIds.
        billingAddressWv.loadDataWithBaseURL(null, billingAddress, "text/html", "UTF-8", null);
        //-----------------setup shipping & Destination part end-----------------------


        TimelinePriceRecyclerViewAdapter timelinePriceRecyclerViewAdapter = new TimelinePriceRecyclerViewAdapter(getApplicationContext(), trackingItemList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        itemsPriceRv.setLayoutManager(linearLayoutManager);
        itemsPriceRv.setAdapter(timelinePriceRecyclerViewAdapter);


        Log.e("TAG", "onCreate: " );

    }

    /**
     * This opens the dialer with the number prefilled rather than placing the call. Any exception,
     * such as no app handling ACTION_DIAL, is swallowed and the tap does nothing.
     */
    private void callThisNumber(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (Exception e){

        }
    }



    /**
     * Besides finding every view this screen writes to, this sets up the two address WebViews.
     * JavaScript is off, a plain WebViewClient keeps link loads inside the view instead of an
     * external browser, and the vertical scrollbar is hidden.
     */
    private void initializeIds() {
        choosePaymentTypeIv = findViewById(R.id.choosePaymentType_ivId);
        statusImageIv = findViewById(R.id.statusImage_ivId);
        deliveryProfileContainer = findViewById(R.id.deliveryPerson_ContainerId);
        deliveryPersonProfileContainer = findViewById(R.id.deliveryPersonProfile_ContainerId);
        timeLineBtn = findViewById(R.id.timeLine_btnId);
        totalPayableTv = findViewById(R.id.totalPayable_tvId);
        itemsPriceRv = findViewById(R.id.itemsPrice_rvId);
        callIconIv = findViewById(R.id.call_ivId);
        deliveryPersonNameTv = findViewById(R.id.deliveryPersonName_tvId);
        deliveryPersonPhoneTv = findViewById(R.id.deliveryPersonPhone_tvId);
        deliveryPersonEmailTv = findViewById(R.id.deliveryPersonEmail_tvId);
        orderIdTv = findViewById(R.id.orderId_tvId);
        orderDateTv = findViewById(R.id.orderDate_tvId);
        currentProductStatusTv = findViewById(R.id.currentProductStatus_tvId);
        totalAmountTv = findViewById(R.id.totalAmount_tvId);
        vatPercentageTv = findViewById(R.id.vatPercentage_tvId);
        vatTv = findViewById(R.id.vat_tvId);
        deliveryTv = findViewById(R.id.delivery_tvId);
        discountTv = findViewById(R.id.discount_tvId);
        //------------destination information label-----------------
        shippingAddressWv = findViewById(R.id.shippingAddress_wvId);
        shippingAddressWv.getSettings().setJavaScriptEnabled(false);
        shippingAddressWv.setWebViewClient(new WebViewClient());
        shippingAddressWv.setVerticalScrollBarEnabled(false);

        billingAddressWv = findViewById(R.id.billingAddress_wvId);
        billingAddressWv.getSettings().setJavaScriptEnabled(false);
        billingAddressWv.setWebViewClient(new WebViewClient());
        billingAddressWv.setVerticalScrollBarEnabled(false);
    }

    /**
     * The fields are read only inside the listeners, so this can run before onCreate has read the
     * extras.
     */
    private void allOnClicks() {
        callIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callThisNumber(phoneNumber);
            }
        });

        deliveryProfileContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TrackingActivity.this, DriverProfileAct.class));
            }
        });

        timeLineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status and orderId travel in the fragment's arguments, so the fragment still has
                // them if it is recreated.
                TimelineFragment timelineFragment = new TimelineFragment();
                Bundle bundle = new Bundle();
                bundle.putString("status",status);
                bundle.putString("orderId",orderId);
                timelineFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // replace swaps whatever sits in viewContainerId. addToBackStack(null) lets the
                // back button undo the swap and return to the tracking details instead of
                // finishing the activity.
                fragmentTransaction.replace(R.id.viewContainerId, timelineFragment);
                timelineFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                timelineFragment.setExitTransition(new Slide(Gravity.LEFT));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });
    }

    /**
     * This does the same replace and slide transitions as the timeline button, but without
     * addToBackStack, so back does not return to the previous fragment; any exception is only
     * logged.
     */
    private void nextFragment(Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.viewContainerId,fragment);
            fragment.setEnterTransition(new Slide(Gravity.RIGHT));
            fragment.setExitTransition(new Slide(Gravity.LEFT));
            fragmentTransaction.commit();
        } catch (Exception e){
            Log.d("", "nextFragment: ");
        }

    }


}
