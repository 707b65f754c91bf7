/*
 * Runs the checkout screen: it binds the views and click handlers, reads cached login data and
 * saved addresses, lists the checked cart items with their totals, and logs in again to fill the
 * contact number and email fields. Prescription ids picked elsewhere in
 * GlobalVar.prescriptionListId are matched against the server's prescription list and added to
 * GlobalVar.storePrescriptionList. That list feeds both the horizontal checkout strip and the
 * prescriptionInfoArr JSON. The address and prescription pickers are dialogs whose lists load over
 * Retrofit after the dialog is shown. Placing an order needs non-empty GlobalVar.gShippingAdrs and
 * gBillingAdrs, then posts one JSON body built from order info, contact details, addresses, cart
 * items and prescriptions. Much state lives in static GlobalVar fields, so the call order in
 * onViewCreated matters.
 */
package apps.medicine.medquicker.all_fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.additional_classes.SharedPrefs;
import apps.medicine.medquicker.all_activity.AddressListActivity;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.all_recycler_view_adapter.CardAddressRecyclerViewAdapter;
import apps.medicine.medquicker.all_recycler_view_adapter.CheckoutPrescriptionRecyclerViewAdapter;
import apps.medicine.medquicker.all_recycler_view_adapter.PrescriptionCheckoutRecyclerViewAdapter;
import apps.medicine.medquicker.all_recycler_view_adapter.TimelinePriceRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.DataModelAdrs;
import apps.medicine.medquicker.data_model.PrescriptionDataModel;
import apps.medicine.medquicker.data_model.TrackingOrderItemModel;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderConfirmFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Context mContext;
    private View mView;
    /**
     * The unsuffixed name, address and region views show the billing (cache_*) address; the views
     * ending in 2 show the shipping address. Both sets are filled by getDefaultAddressPreference.
     */
    private TextView subTotalAmountTv, totalAmountTv, deliveryFeeTv,vatTv,vatPercentageTv, subTotalItemsTv,nameTv,nameTv2,addressTv,addressTv2,regionTv,regionTv2;
    private EditText extraInsId;
    private RecyclerView orderSummaryRv,prescriptionCheckoutRv;
    private FloatingActionButton homeFloatingActionBtn;
    private ImageView backIconIv;
    /**
     * Card views used as buttons. The contact and email Edit/Save pairs swap visibility so that
     * only one of each pair shows at a time.
     */
    private CardView addAddressCv,addPrescriptionCv,orderBtnId,contactNumberEditCv,contactNumberSaveCv,emailEditCv,emailSaveCv;
    /**
     * Tapping either layout opens the address picker dialog with the type "shipping" or "billing".
     */
    private LinearLayout chooseShippingAdrsId,chooseBillingAdrsId;
    private FragmentManager fragmentManager = getFragmentManager();
    private Fragment orderFragment = new OrderFragment();
    private SharedPreferences pref;
    /**
     * cached* values, loginType, profileId and profilePhoto come from the "login_cache"
     * preferences and default to "DEFAULT". email and mobile are set by a login response and
     * changed by the Save buttons. choose_payment_type holds "1" or "2".
     */
    private String cachedEmail,cachedPwd,cachedName,loginType,profileId,profilePhoto,email,mobile,choose_payment_type;
    /**
     * Endpoint for the Volley password login in LoginMethod.
     */
    private String loginUrl = GlobalVar.API_BASE_URL+"api/auth/login";
    private String full_name;
    /**
     * Created in onViewCreated before the login branch runs; login() and GetMyAllAdrs both
     * dereference it.
     */
    private ApiResponse apiResponse;
    private EditText contactNumberTv2,emailTv2;
    /**
     * Rebuilt on every GetMyAllAdrs call and handed to CardAddressRecyclerViewAdapter.
     */
    private ArrayList<DataModelAdrs> adrsList;
    private com.google.gson.JsonObject addressObj;
    /**
     * Built when the address dialog is submitted, from the five leading entries of a GlobalVar
     * address list, then stored through SharedPrefs.
     */
    private HashMap<String,String> addressMap;
    /**
     * itemArr is rebuilt for each order. prescriptionInfoArr is rebuilt by
     * setSelectedPrescriptionList and stays null until that runs; a null value makes
     * JSONObject.put drop the prescription_info key from the order body.
     */
    private JSONArray itemArr,prescriptionInfoArr;
    /**
     * The serialized order body from the most recent OrderThisFromCart call.
     */
    private String jsonRawBody;
    /**
     * The checked cart items, filled by getCheckedItemList and later serialized into
     * cart_item_infos.
     */
    private ArrayList<TrackingOrderItemModel> trackingItemList;
    /**
     * Each field points at the spinner inside the dialog opened most recently, because opening a
     * dialog reassigns it. Network callbacks hide whichever spinner the field holds when they
     * finish.
     */
    private ProgressBar loadingSpinnerId,prescriptionLoader;
    /**
     * Created in getDefaultAddressPreference. The address dialog's Submit handler writes through
     * it, which works because onViewCreated calls that method first.
     */
    private SharedPrefs sharedPrefs;
    /**
     * Replaced by every prescription fetch; setSelectedPrescriptionList resolves the selected ids
     * against whatever this list holds at that moment.
     */
    private List<PrescriptionDataModel> prescriptionList;


    public OrderConfirmFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the two strings into the argument Bundle. onCreate copies them into mParam1 and
     * mParam2.
     */
    public static OrderConfirmFragment newInstance(String param1, String param2) {
        OrderConfirmFragment fragment = new OrderConfirmFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Only inflates the layout. The views are looked up in onViewCreated, where getView() returns
     * this inflated root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Here getView() returns the same view passed in as the parameter. allInitialization looks
        // every view up through mView.
        mContext = getContext();
        mView = getView();

        // Views must be bound before listeners are attached, because allEventClickListener
        // dereferences those fields. It also sets the default payment type to "1".
        allInitialization();
        allEventClickListener();

        // The Retrofit service must exist before login() or GetMyAllAdrs is reached.
        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        // getPreference must run before the branch below, since loginType is read from it.
        getPreference();

        // Fills the address views, writes GlobalVar.gShippingAdrs and gBillingAdrs, and creates
        // sharedPrefs, which the address dialog later uses.
        getDefaultAddressPreference();
        // Builds the order summary and totals from the global cart. OrderThisFromCart later
        // depends on the trackingItemList it fills.
        getCheckedItemList();

        // "normal" (any case) takes the Volley path with the cached login id and password. The
        // other named type is passed to login() as its type string. Any other value, including the
        // "DEFAULT" fallback, takes the last branch. Each path ends in getContactInformation when
        // its response parses.
        if (loginType.equalsIgnoreCase("normal")) {
            LoginMethod();
        } else if (loginType.equalsIgnoreCase("Facebook")) {
            login(cachedName, cachedEmail, profilePhoto, profileId, "Facebook");
        } else {
            login(cachedName, cachedEmail, profilePhoto, profileId, "Google");
        }

        // If ids were already selected, the prescriptions are fetched so the ids can be resolved;
        // otherwise the list is reset to empty. The catch also covers a null prescriptionListId,
        // where size() throws, and replaces it with an empty list.
        try {
            if (GlobalVar.prescriptionListId.size()>0){
                getIntialPrescriptionList();
            }else {
                GlobalVar.prescriptionListId= new ArrayList<>();
            }
        }catch (Exception e){
            e.printStackTrace();
            GlobalVar.prescriptionListId= new ArrayList<>();
        }

    }
    /**
     * Fetches the user's prescriptions with the bearer token, parses each entry into a
     * PrescriptionDataModel marked unselected, and then calls setSelectedPrescriptionList to copy
     * the already-selected ids into the stored list. Unlike getPrescriptionList, it shows no
     * progress UI and fills no dialog.
     */
    private void getIntialPrescriptionList() {
        prescriptionList = new ArrayList<>();
        HashMap<String, String> myHeaders = new HashMap<>();
        myHeaders.put("Content-Type", "application/json");
        myHeaders.put("Authorization", GlobalVar.userBearerToken);

        RetrofitClass.getRetrofitInstance().create(ApiResponse.class).getMyPrescriptionResponse(myHeaders).enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                if(response.isSuccessful()){
                    com.google.gson.JsonObject result = response.body();
                    if(result!=null){
                        // "data" holds the array of prescription objects, one model per element.
                        JsonArray dataArray = result.getAsJsonArray("data");

                        for(JsonElement dataElement : dataArray) {
                            com.google.gson.JsonObject dataObject = dataElement.getAsJsonObject();

                            // Each field is read in its own try. A missing key makes get() return
                            // null, and a JSON null makes getAsString throw; both cases are caught
                            // and leave only that field null. The patient_age catch swallows the
                            // exception without logging.
                            String id = null;
                            try {
                                id = dataObject.get("id").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String prescriptionTitle = null;
                            try {
                                prescriptionTitle = dataObject.get("prescription_title").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String name = null;
                            try {
                                name = dataObject.get("patient_name").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String age = null;
                            try {
                                age = dataObject.get("patient_age").getAsString();
                            } catch (Exception e) {
                            }

                            String gender = null;
                            try {
                                gender = dataObject.get("patient_gender_id").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String fileContent = null;
                            try {
                                fileContent = dataObject.get("file_content").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String exist_content = null;
                            try {
                                exist_content = dataObject.get("exist_content").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String file_name = null;
                            try {
                                file_name = dataObject.get("file_name").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String status = null;
                            try {
                                status = dataObject.get("status").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String created_by = null;
                            try {
                                created_by = dataObject.get("created_by").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String updated_by = null;
                            try {
                                updated_by = dataObject.get("updated_by").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String created_at = null;
                            try {
                                created_at = dataObject.get("created_at").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String updated_at = null;
                            try {
                                updated_at = dataObject.get("updated_at").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            PrescriptionDataModel dataModelPrescription = new PrescriptionDataModel();
                            dataModelPrescription.setId(id);
                            dataModelPrescription.setPrescriptionTitle(prescriptionTitle);
                            dataModelPrescription.setName(name);
                            dataModelPrescription.setAge(age);
                            dataModelPrescription.setGender(gender);
                            dataModelPrescription.setFileContent(fileContent);
                            dataModelPrescription.setExist_content(exist_content);
                            dataModelPrescription.setFile_name(file_name);
                            dataModelPrescription.setStatus(status);
                            dataModelPrescription.setCreated_by(created_by);
                            dataModelPrescription.setUpdated_by(updated_by);
                            dataModelPrescription.setCreated_at(created_at);
                            dataModelPrescription.setUpdated_at(updated_at);
                            // Selection is applied later by setSelectedPrescriptionList, which
                            // stores a separate copy with the flag set to true.
                            dataModelPrescription.setSelected(false);

                            prescriptionList.add(dataModelPrescription);
                            Log.e("TAG", "onResponse: " );
                        }


                    }

                    // Every path through this block ends in setSelectedPrescriptionList, which
                    // itself skips ids that are already stored. The loop's result only decides
                    // between two identical calls.
                    boolean isStored=false;

                    if (GlobalVar.storePrescriptionList.size()==0){
                        setSelectedPrescriptionList();
                    }else if (GlobalVar.storePrescriptionList.size()>0){
                        // Check whether the most recently added prescription is already stored
                        for (int i=0; i<GlobalVar.storePrescriptionList.size(); i++){

                            // Reads the last element of prescriptionListId. This method is only
                            // called from onViewCreated after a size() > 0 check, so the list is
                            // not empty here.
                            if (GlobalVar.prescriptionListId.get(GlobalVar.prescriptionListId.size()-1).equalsIgnoreCase(GlobalVar.storePrescriptionList.get(i).getId())){
                                isStored=true;
                                break;
                            }

                        }

                        if (isStored==true){
                            setSelectedPrescriptionList();
                        }else {
                            setSelectedPrescriptionList();
                        }
                    }

                    Log.e("TAG", "onResponse: " );
                }
                else{

                    Log.e("TAG", "onResponse: " );
                }
            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                Log.e("TAG", "onFailure: " );
            }
        });

    }

    /**
     * Filters GlobalVar.gAllCartList down to the items whose checked flag is set and turns each
     * one into a TrackingOrderItemModel with string fields. It shows them in the order summary
     * list and then fills the price labels. The subtotal comes from GlobalVar.gTotalPrice, not
     * from summing the filtered items.
     */
    private void getCheckedItemList() {
        trackingItemList = new ArrayList<>();

        for(int i = 0; i< GlobalVar.gAllCartList.size(); i++){

            if (GlobalVar.gAllCartList.get(i).isItemIsChecked()){



                String imageUrl=null;
                // The image URL read is guarded so that a failure leaves the image null instead of
                // skipping the item. Title, price and the other fields are read without a guard.
                try{
                    imageUrl=  GlobalVar.gAllCartList.get(i).getImageUrl();

                }catch (Exception e){
                    e.printStackTrace();
                }
                String title=  GlobalVar.gAllCartList.get(i).getTitle();
                // String.valueOf turns the numeric price, count, id and type into text. These
                // strings are what cart_item_infos sends.
                String price=  String.valueOf( GlobalVar.gAllCartList.get(i).getPrice());
                String qty=  String.valueOf( GlobalVar.gAllCartList.get(i).getItemCount());
                String productId=  String.valueOf( GlobalVar.gAllCartList.get(i).getId());
                String priceType=  String.valueOf( GlobalVar.gAllCartList.get(i).getType());

                TrackingOrderItemModel model = new TrackingOrderItemModel();
                model.setProductImage(imageUrl);
                model.setProductName(title);
                model.setPrice(price);
                model.setQty(qty);
                model.setProductId(productId);
                model.setPriceType(priceType);
                trackingItemList.add(model);


            }


        }

        TimelinePriceRecyclerViewAdapter timelineRecyclerViewAdapter=new TimelinePriceRecyclerViewAdapter(mContext,trackingItemList);
        LinearLayoutManager manager =new LinearLayoutManager(mContext);
        orderSummaryRv.setLayoutManager(manager);
        orderSummaryRv.setAdapter(timelineRecyclerViewAdapter);

        // %.2f formats in the device's default locale, so the decimal separator follows the
        // locale. The count in "Subtotal(n)" is the number of checked lines, not the sum of
        // quantities.
        subTotalAmountTv.setText(GlobalVar.currencySymbol +" "+String.format("%.2f",GlobalVar.gTotalPrice));
        subTotalItemsTv.setText("Subtotal("+trackingItemList.size()+")");

        // Example: gTotalPrice 200.0, gVat "5", gDeliveryFee "60" gives VAT_AMOUNT 200*5/100 =
        // 10.00 and a total of 200 + 10 + 60 = 270.00. gVat and gDeliveryFee must parse as
        // numbers, or Double.valueOf and parseDouble throw NumberFormatException.
        Double VAT=Double.valueOf(GlobalVar.gVat);
        Double VAT_AMOUNT=GlobalVar.gTotalPrice *VAT/100;
        vatTv.setText(GlobalVar.currencySymbol+" "+String.format("%.2f",VAT_AMOUNT));
        vatPercentageTv.setText("VAT("+GlobalVar.gVat+")%");

        // The delivery fee is printed as its raw string without %.2f, while the total on the next
        // line is formatted.
        deliveryFeeTv.setText(GlobalVar.currencySymbol+" "+GlobalVar.gDeliveryFee);
        totalAmountTv.setText(GlobalVar.currencySymbol+" "+String.format("%.2f",(GlobalVar.gTotalPrice+VAT_AMOUNT)+(Double.parseDouble(GlobalVar.gDeliveryFee))));
        Log.e("TAG", "onViewCreated: ");
    }

    /**
     * Attaches every static click handler on the screen. The contact and email Edit/Save handlers
     * are attached separately in getContactInformation, because they need the login response
     * first.
     */
    private void allEventClickListener() {

        homeFloatingActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity with no intent flags, so it opens on top of the current
                // task.
                startActivity(new Intent(mContext, MainActivity.class));
            }
        });

        // Opens the address management screen. This handler does not reload the address views
        // afterwards.
        addAddressCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddressListActivity.class);
                startActivity(intent);
            }
        });

        addPrescriptionCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrescriptionList();
            }
        });


        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back delegates to the host activity, which pops this fragment if it was added to
                // the back stack.
                getActivity().onBackPressed();
            }
        });

        orderBtnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An order needs both global address strings to be non-empty. When both are empty,
                // shipping wins: type becomes "shipping" and the popup's OK button opens the
                // shipping picker. Only when both are set does the non-cancelable confirm dialog
                // appear, and only its "yes" button posts the order.
                if (GlobalVar.gBillingAdrs.equalsIgnoreCase("") || GlobalVar.gShippingAdrs.equalsIgnoreCase("")){
                   String type="";
                    if (GlobalVar.gShippingAdrs.equalsIgnoreCase("")){
                        type="shipping";
                    }else {
                        type="billing";
                    }

                    addressPopUp("Please select "+type+" address",type);
                }else {
                    new AlertDialog.Builder(mContext)
                            .setIcon(R.drawable.main_icon_trans)
                            .setMessage("Do you want to confirm order?")
                            .setCancelable(false)
                            .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OrderThisFromCart();
                                }
                            })
                            .setNegativeButton("No",null)
                            .show();
                }

            }
        });

        // Both pickers share ShowAddressList; the type string goes on to the list adapter.
        chooseShippingAdrsId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAddressList("shipping");
            }
        });
        chooseBillingAdrsId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAddressList("billing");
            }
        });

        // The two layouts act as a radio pair. Each time this method runs, "1" with the cash
        // layout highlighted is the default. Tapping a layout sets its value and swaps the two
        // backgrounds. The chosen value is sent as order_infos.choose_payment_type and as
        // product_price_type_id on every cart item.
        LinearLayout cashPayment_rbId = mView.findViewById(R.id.cashPayment_rbId);
        LinearLayout digitalPayment_rbId = mView.findViewById(R.id.digitalPayment_rbId);

        choose_payment_type="1";
        cashPayment_rbId.setBackgroundResource(R.drawable.rectangle_selected_background);
        digitalPayment_rbId.setBackgroundResource(R.drawable.rectangle_background);
        cashPayment_rbId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_payment_type="1";
                cashPayment_rbId.setBackgroundResource(R.drawable.rectangle_selected_background);
                digitalPayment_rbId.setBackgroundResource(R.drawable.rectangle_background);
            }
        });
        digitalPayment_rbId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_payment_type="2";
                cashPayment_rbId.setBackgroundResource(R.drawable.rectangle_background);
                digitalPayment_rbId.setBackgroundResource(R.drawable.rectangle_selected_background);
            }
        });

    }

    /**
     * Looks up every view the fragment uses from mView. It must run before any method that touches
     * these fields.
     */
    private void allInitialization() {
        orderSummaryRv = mView.findViewById(R.id.orderSummary_rvId);
        homeFloatingActionBtn = mView.findViewById(R.id.homeFloatingAction_BtnId);
        backIconIv = mView.findViewById(R.id.backIcon_ivId);
        addAddressCv = mView.findViewById(R.id.addAddress_tvId);
        addPrescriptionCv = mView.findViewById(R.id.addPrescription_cvId);
        extraInsId = mView.findViewById(R.id.extraInsId);
        chooseShippingAdrsId = mView.findViewById(R.id.chooseShippingAdrsId);
        chooseBillingAdrsId = mView.findViewById(R.id.chooseBillingAdrsId);

        orderBtnId = mView.findViewById(R.id.orderBtnId);

        subTotalAmountTv= mView.findViewById(R.id.subTotalAmount_idTv);
        vatPercentageTv= mView.findViewById(R.id.vatPercentage_tvId);
        vatTv= mView.findViewById(R.id.vat_tvId);
        deliveryFeeTv = mView.findViewById(R.id.deliveryFee_tvId);
        subTotalItemsTv= mView.findViewById(R.id.subTotalItems_idTv);
        totalAmountTv = mView.findViewById(R.id.totalAmount_tvId);

        nameTv = mView.findViewById(R.id.name_tvId);
        addressTv = mView.findViewById(R.id.address_tvId);
        regionTv = mView.findViewById(R.id.region_tvId);

        nameTv2 = mView.findViewById(R.id.name_tvId2);
        addressTv2 = mView.findViewById(R.id.address_tvId2);
        regionTv2 = mView.findViewById(R.id.region_tvId2);

        // The contact and email fields are EditTexts that start disabled. getContactInformation
        // turns editing on and off through the Edit/Save cards.
        contactNumberTv2 = mView.findViewById(R.id.contactNumber_tvId2);
        contactNumberSaveCv= mView.findViewById(R.id.contactNumberSave_cvId);
        contactNumberEditCv= mView.findViewById(R.id.contactNumberEdit_cvId);

        emailTv2 = mView.findViewById(R.id.emailTv2);
        emailSaveCv= mView.findViewById(R.id.emailSave_cvId);
        emailEditCv= mView.findViewById(R.id.emailEdit_cvId);
        prescriptionCheckoutRv = mView.findViewById(R.id.prescription_rvId);
    }

    /**
     * Reads the saved shipping address (shipping_*) and billing address (cache_*) from
     * SharedPrefs. A block is hidden only when its name, address and region are all null or empty.
     * Otherwise the block is shown and its global string is set as "name-address-region", for
     * example "Home-Road 1-North". When a block is hidden, its global string keeps whatever value
     * it had before.
     */
    private void getDefaultAddressPreference() {

        sharedPrefs = new SharedPrefs(mContext);
        String shipping_name = sharedPrefs.getShippingName();
        String shipping_address = sharedPrefs.getShippingAddress();
        String shipping_region = sharedPrefs.getShippingRegion();
        String shipping_contact = sharedPrefs.getShippingContactNumber();
        String shipping_email = sharedPrefs.getShippingEmail();


        if (GlobalVar.isNullOrEmpty(shipping_name) && GlobalVar.isNullOrEmpty(shipping_address) && GlobalVar.isNullOrEmpty(shipping_region)){
            nameTv2.setVisibility(View.GONE);
            addressTv2.setVisibility(View.GONE);
            regionTv2.setVisibility(View.GONE);
        }else {


            nameTv2.setVisibility(View.VISIBLE);
            addressTv2.setVisibility(View.VISIBLE);
            regionTv2.setVisibility(View.VISIBLE);

            nameTv2.setText(shipping_name);
            addressTv2.setText(shipping_address);
            regionTv2.setText(shipping_region);

            GlobalVar.gShippingAdrs=shipping_name+"-"+shipping_address+"-"+shipping_region;
        }

        String cache_name = sharedPrefs.getCacheName();
        String cache_address = sharedPrefs.getCacheAddress();
        String cache_region = sharedPrefs.getCacheRegion();
        String cache_contact = sharedPrefs.getCacheContactNumber();
        String cache_email = sharedPrefs.getCacheEmail();



        // The billing block follows the same rule as the shipping block, checked on the cache_*
        // values.
        if (GlobalVar.isNullOrEmpty(cache_name) && GlobalVar.isNullOrEmpty(cache_address) && GlobalVar.isNullOrEmpty(cache_region)){
            nameTv.setVisibility(View.GONE);
            addressTv.setVisibility(View.GONE);
            regionTv.setVisibility(View.GONE);
        }else {


            nameTv.setVisibility(View.VISIBLE);
            addressTv.setVisibility(View.VISIBLE);
            regionTv.setVisibility(View.VISIBLE);

            // When all three billing parts equal the shipping parts, ignoring case, the block
            // shows only the "Same as Shipping address" label. gBillingAdrs is still built from
            // the cache values below.
            if (shipping_name.equalsIgnoreCase(cache_name) && shipping_address.equalsIgnoreCase(cache_address) && shipping_region.equalsIgnoreCase(cache_region)){
                nameTv.setText("Same as Shipping address");
                addressTv.setVisibility(View.GONE);
                regionTv.setVisibility(View.GONE);
            }else {
                nameTv.setText(cache_name);
                addressTv.setText(cache_address);
                regionTv.setText(cache_region);
            }


            GlobalVar.gBillingAdrs=cache_name+"-"+cache_address+"-"+cache_region;


        }



    }

    /**
     * Shows mobile and email from the latest login response in read-only fields. Edit unlocks a
     * field; Save copies its text back into mobile or email and locks it again. Only saved text
     * reaches OrderThisFromCart, so text typed without pressing Save is not sent. Each successful
     * login response calls this again and replaces the listeners.
     */
    private void getContactInformation() {
        // A null or empty mobile becomes "" so that setText receives a string, and the hint tells
        // the user what to enter.
        if(GlobalVar.isNullOrEmpty(mobile)){
            mobile="";
            contactNumberTv2.setHint("Enter mobile number");
        }

        contactNumberTv2.setText(mobile);
        contactNumberEditCv.setVisibility(View.VISIBLE);
        contactNumberSaveCv.setVisibility(View.GONE);
        contactNumberTv2.setEnabled(false);

        contactNumberEditCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactNumberEditCv.setVisibility(View.GONE);
                contactNumberSaveCv.setVisibility(View.VISIBLE);
                contactNumberTv2.setEnabled(true);
            }
        });
        contactNumberSaveCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile=contactNumberTv2.getText().toString();
                contactNumberEditCv.setVisibility(View.VISIBLE);
                contactNumberSaveCv.setVisibility(View.GONE);
                contactNumberTv2.setEnabled(false);
            }
        });


        // Email gets the same empty-value handling, hint and Edit/Save toggle as the mobile
        // number.
        if(GlobalVar.isNullOrEmpty(email)){
            email="";
            emailTv2.setHint("Enter email address");
        }
        emailTv2.setText(email);
        emailEditCv.setVisibility(View.VISIBLE);
        emailSaveCv.setVisibility(View.GONE);
        emailTv2.setEnabled(false);

        emailEditCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailEditCv.setVisibility(View.GONE);
                emailSaveCv.setVisibility(View.VISIBLE);
                emailTv2.setEnabled(true);
            }
        });
        emailSaveCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email=emailTv2.getText().toString();
                emailEditCv.setVisibility(View.VISIBLE);
                emailSaveCv.setVisibility(View.GONE);
                emailTv2.setEnabled(false);
            }
        });

    }

    /**
     * Posts the order as {order_infos, shipping_billing_info, cart_item_infos, prescription_info}
     * to the store endpoint. Each section is built in its own try, so an exception in one section
     * leaves it partly filled while the others are still sent.
     */
    private void OrderThisFromCart() {
        String url = GlobalVar.API_BASE_URL + "api/my-orders/store";

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("billing_address", GlobalVar.gBillingAdrs);
            // mobile and email hold the last saved values. If no login response ever set them,
            // they are null, and JSONObject.put removes those keys instead of sending null.
            requestJson.put("contact_no", mobile);
            requestJson.put("email", email);
            requestJson.put("shipping_address", GlobalVar.gShippingAdrs);
        } catch (Exception e) {
            Log.d("", "PostFormMethod: ");
        }

        JSONObject orderInfoJson = new JSONObject();
        try {
            orderInfoJson.put("choose_payment_type", choose_payment_type);
            orderInfoJson.put("delivery_fee", GlobalVar.gDeliveryFee);
            // discount is fixed at "0". vat_amount sends gVat as stored, the same value shown in
            // the "VAT(…)%" label. total_amount sends gTotalPrice, the subtotal that
            // getCheckedItemList adds VAT and the delivery fee to on screen.
            orderInfoJson.put("discount", "0");
            orderInfoJson.put("extra_instruction", extraInsId.getText().toString());
            orderInfoJson.put("vat_amount", GlobalVar.gVat);
            orderInfoJson.put("total_amount", GlobalVar.gTotalPrice);
            orderInfoJson.put("order_from", "android");

        } catch (Exception e) {
            Log.d("", "PostFormMethod: ");
        }

        itemArr = new JSONArray();
        // One try wraps the whole loop, so an exception stops at the failing item and keeps the
        // earlier ones.
        try {

            for(int i = 0; i< trackingItemList.size(); i++){
                JSONObject item = new JSONObject();

                item.put("price",  trackingItemList.get(i).getPrice());
                item.put("product_id",  trackingItemList.get(i).getProductId());
                item.put("product_price_type",  trackingItemList.get(i).getPriceType());
                // Every item gets the same value here, the payment type selection, not a
                // per-product field.
                item.put("product_price_type_id",  choose_payment_type);
                item.put("product_title",  trackingItemList.get(i).getProductName());
                item.put("qty",  trackingItemList.get(i).getQty());
                // Writing at index i, with i counting up from 0, appends in cart order.
                itemArr.put(i, item);

            }

        } catch (Exception e) {
            Log.d("", "PostFormMethod: ");
        }

        JSONObject orderJson = new JSONObject();
        try {
            orderJson.put("order_infos",orderInfoJson);
            orderJson.put("shipping_billing_info", requestJson);
            orderJson.put("cart_item_infos", itemArr);
            // prescriptionInfoArr is null when no prescription was ever resolved, and put() then
            // leaves prescription_info out of the body.
            orderJson.put("prescription_info",prescriptionInfoArr);
        } catch (Exception e) {
            Log.d("", "OrderThisFromCart: ");
        }

        jsonRawBody = orderJson.toString();
        // Builds an OkHttp body from the JSON string, tagged as UTF-8 JSON.
        RequestBody rawBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRawBody);
        // postEdit takes the full URL, the bearer token and the raw body, and runs asynchronously.
        // The callbacks run after this method has returned.
        RetrofitClass.getRetrofitInstance().create(ApiResponse.class).postEdit(url, GlobalVar.userBearerToken, rawBody).enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                if (response.isSuccessful()) {
                    com.google.gson.JsonObject result = response.body();
                    // The status member is read as a string and compared with "true", ignoring
                    // case. Any other status only returns, with no message shown.
                    String message = result.get("status").getAsString();

                    if (message.equalsIgnoreCase("true")) {
                        // On success it clears gCartDataModelList, shows the popup, and replaces
                        // viewContainerId with a new OrderFragment, pushed on the back stack under
                        // the name "cameraEditing".
                        GlobalVar.gCartDataModelList.clear();
                        SuccessPopUp("Order confirmed successfully");
                        OrderFragment orderFragment = new OrderFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.viewContainerId, orderFragment);
                        fragmentTransaction.addToBackStack("cameraEditing");
                        fragmentTransaction.commit();
                    }

                } else {
                    Log.e("TAG", "onResponse: "+response.code() );
                }
            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                // A transport failure shows both a toast and the message dialog.
                Toast.makeText(mContext, "Server Error", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "onFailure: " + t.getLocalizedMessage());
                SuccessPopUp("Server Error");
            }
        });
    }

    /**
     * Password login over Volley. It posts the cached login id and password with the welcome token
     * as Authorization. From the response it reads user_info.email, user_info.mobile and
     * user_info.user_info.full_name. The progress dialog is dismissed on both success and error.
     */
    public void LoginMethod() {

        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        JSONObject Jsonobj = new JSONObject();
        try {

            Jsonobj.put("login_id", cachedEmail);
            Jsonobj.put("password", cachedPwd);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, loginUrl, Jsonobj, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The response is re-parsed from its string form. A missing key throws
                    // JSONException, which is caught, and then getContactInformation is skipped.
                    // Fields assigned before the failing key keep their new values.
                    JSONObject response_body = new JSONObject(String.valueOf(response));
                    JSONObject response_body_info = response_body.getJSONObject("user_info");
                    JSONObject response_body_info_nested = response_body_info.getJSONObject("user_info");

                    OrderConfirmFragment.this.email=response_body_info.getString("email");
                    OrderConfirmFragment.this.mobile=response_body_info.getString("mobile");
                    OrderConfirmFragment.this.full_name=response_body_info_nested.getString("full_name");

                    getContactInformation();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loading.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                VolleyLog.d("Error", "Error: " + error.getMessage());
            }
        }

        ) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.welcomeToken);
                return headers;
            }
        };


        // Each call creates a fresh RequestQueue tied to the host activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsObjRequest);
    }

    /**
     * Social login through Retrofit. It sends login_id, full_name, photo and social_id_info {id,
     * type}, and reads the same user_info shape as LoginMethod. The request is skipped, with a
     * toast, only when name, email, photo and id are all null or empty.
     */
    private void login(String name, String emailFb, String photo, String social_id, String type) {

        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        HashMap<String, String> res = new HashMap<>();
        res.put("Authorization", GlobalVar.welcomeToken);

        if (GlobalVar.isNullOrEmpty(name) && GlobalVar.isNullOrEmpty(emailFb) && GlobalVar.isNullOrEmpty(photo) && GlobalVar.isNullOrEmpty(social_id)){
            loading.dismiss();
            Toast.makeText(mContext, "Try again later.", Toast.LENGTH_SHORT).show();
        }else {
            JSONObject Jsonobj = new JSONObject();
            try {

                Jsonobj.put("login_id", emailFb);
                Jsonobj.put("full_name", name);
                Jsonobj.put("photo", photo);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", social_id);
                jsonObject.put("type", type);

                Jsonobj.put("social_id_info", jsonObject);

                RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Jsonobj.toString());

                apiResponse.postFbResponse(res, params).enqueue(new Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {

                        if (response.isSuccessful()) {

                            com.google.gson.JsonObject response_body = response.body();


                            if (response_body!=null){
                                com.google.gson.JsonObject info = response_body.getAsJsonObject("user_info");

                                // Each value is read in its own try, so a missing or JSON-null
                                // member leaves that field at its previous value.
                                try {
                                    OrderConfirmFragment.this.email = info.get("email").getAsString();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                                try {
                                    OrderConfirmFragment.this.mobile = info.get("mobile").getAsString();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                // When the nested user_info is absent, getAsJsonObject returns
                                // null and the resulting NullPointerException is caught in the try
                                // below, leaving full_name unchanged.
                                com.google.gson.JsonObject nestedInfo = info.getAsJsonObject("user_info");

                                try {
                                    OrderConfirmFragment.this.full_name = nestedInfo.get("full_name").getAsString();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                getContactInformation();



                            }
                            Log.e("TAG", "onResponse: " );




                        } else {
                            Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                            Log.e("TAG", "onResponse: " );
                        }
                        // Runs after both the success and the error-status branch; onFailure
                        // dismisses on its own.
                        loading.dismiss();
                    }

                    @Override
                    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                        loading.dismiss();
                        Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "onFailure: "  );
                    }
                });

                Log.e("TAG", "onCreate: " + Jsonobj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Opens the private "login_cache" preferences. Each absent key falls back to "DEFAULT", so the
     * login branch in onViewCreated gets a non-null loginType when the key was never written.
     */
    private void getPreference() {
        pref = mContext.getSharedPreferences("login_cache", Context.MODE_PRIVATE);
        cachedEmail = pref.getString("cached_email", "DEFAULT");
        cachedPwd = pref.getString("cached_pass", "DEFAULT");
        cachedName = pref.getString("cached_f_name", "DEFAULT");
        loginType = pref.getString("cached_login_type", "DEFAULT");
        profileId = pref.getString("cached_profile_id", "DEFAULT");
        profilePhoto = pref.getString("cached_profile_photo", "DEFAULT");
    }

    /**
     * Opens the address picker dialog and starts GetMyAllAdrs. The list fills in after the dialog
     * appears, while the dialog's spinner shows. Close dismisses; Add opens the address screen.
     */
    private void ShowAddressList(String type) {

        final Dialog dialog = new Dialog(getActivity(),R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.cart_address_list_pop);


        RecyclerView recyclerView = dialog.findViewById(R.id.adrs_rvId);
        ImageView cross = dialog.findViewById(R.id.botttom_cross_id);
        // Reassigns the shared field, so GetMyAllAdrs and setServiceRecyclerView hide this
        // dialog's spinner.
        loadingSpinnerId = dialog.findViewById(R.id.loadingSpinnerId);
        loadingSpinnerId.setVisibility(View.VISIBLE);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CardView submitId = dialog.findViewById(R.id.LoginBtnId);
        submitId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Runs when either global address list has entries. GlobalVar.addressType, not
                // this method's type argument, picks which list is saved. The list must hold at
                // least five entries, in the order name, address, region, contact, email, or get()
                // throws. getDefaultAddressPreference then reloads both blocks and both global
                // strings from preferences.
                if (!GlobalVar.gShippingAddressList.isEmpty() || !GlobalVar.gBillingAddressList.isEmpty()){
                    if (GlobalVar.addressType.equalsIgnoreCase("shipping")){
                        addressMap = new HashMap<>();
                        addressMap.put("name",GlobalVar.gShippingAddressList.get(0));
                        addressMap.put("address",GlobalVar.gShippingAddressList.get(1));
                        addressMap.put("region",GlobalVar.gShippingAddressList.get(2));
                        addressMap.put("contact_number",GlobalVar.gShippingAddressList.get(3));
                        addressMap.put("email",GlobalVar.gShippingAddressList.get(4));
                        sharedPrefs.setShippingAddressMap(addressMap);
                    }else {
                        addressMap = new HashMap<>();
                        addressMap.put("name",GlobalVar.gBillingAddressList.get(0));
                        addressMap.put("address",GlobalVar.gBillingAddressList.get(1));
                        addressMap.put("region",GlobalVar.gBillingAddressList.get(2));
                        addressMap.put("contact_number",GlobalVar.gBillingAddressList.get(3));
                        addressMap.put("email",GlobalVar.gBillingAddressList.get(4));
                        sharedPrefs.setDefaultAddressMap(addressMap);
                    }

                    getDefaultAddressPreference();
                }

                // Dismisses whether or not anything was saved.
                dialog.dismiss();

            }
        });

        CardView addAdrsId = dialog.findViewById(R.id.addAddress_cvId);
        addAdrsId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Adding an address closes the picker; its list is fetched again only when the
                // picker is reopened.
                Intent intent = new Intent(mContext, AddressListActivity.class);
                startActivity(intent);

                dialog.dismiss();

            }
        });

        // The adapter argument is null; setServiceRecyclerView creates the adapter itself.
        GetMyAllAdrs(type,recyclerView,null);

        dialog.show();
    }

    /**
     * Opens the prescription picker dialog. Submit resolves whatever ids
     * GlobalVar.prescriptionListId holds at that moment into the stored list, and Add swaps in
     * AddPrescriptionFragment. The list loads asynchronously after the dialog is shown.
     */
    private void showPrescriptionList() {

        final Dialog dialog = new Dialog(getActivity(),R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.item_prescription_list_pop);


        RecyclerView recyclerView = dialog.findViewById(R.id.prescription_rvId);
        ImageView cross = dialog.findViewById(R.id.botttom_cross_id);
        // Reassigns the shared loader field, which getPrescriptionList hides when its call
        // finishes.
        prescriptionLoader = dialog.findViewById(R.id.loadingSpinnerId);
        prescriptionLoader.setVisibility(View.VISIBLE);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CardView submitId = dialog.findViewById(R.id.LoginBtnId);
        submitId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setSelectedPrescriptionList();

                dialog.dismiss();

            }
        });

        CardView addPrescriptionId = dialog.findViewById(R.id.addPrescription_cvId);
        addPrescriptionId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces confirmViewContainerId with AddPrescriptionFragment and pushes the
                // change on the back stack, so Back returns to this screen.
                AddPrescriptionFragment newFragment = new AddPrescriptionFragment();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.confirmViewContainerId, newFragment);


                // The transitions are set before commit, so they apply to this transaction.
                newFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                newFragment.setExitTransition(new Slide(Gravity.LEFT));
                transaction.addToBackStack(null);
                transaction.commit();
                dialog.dismiss();
            }
        });

        getPrescriptionList(recyclerView,null);

        dialog.show();
    }

    /**
     * For each selected id, it finds the fetched prescription with that id (ignoring case) and
     * appends a copy marked selected to GlobalVar.storePrescriptionList, unless that id is already
     * stored. Example: selected ["7","9"], stored ["7"], fetched both, so only "9" is added. Ids
     * missing from prescriptionList are ignored. This method never removes anything. Afterwards it
     * rebuilds prescriptionInfoArr from the whole stored list and refreshes the checkout strip.
     */
    private void setSelectedPrescriptionList() {

        for (int j=0; j<GlobalVar.prescriptionListId.size(); j++){

            for (int i=0; i<prescriptionList.size(); i++){

                if (GlobalVar.prescriptionListId.get(j).equalsIgnoreCase(prescriptionList.get(i).getId())){

                    // A prescription already attached (or ticked twice) is not added again
                    boolean attached = false;
                    for (PrescriptionDataModel stored : GlobalVar.storePrescriptionList) {
                        // The scan keeps going after a match; |= keeps the flag true once set.
                        // Because each copy is appended before the next id is checked, a repeated
                        // id in prescriptionListId is caught too.
                        attached |= prescriptionList.get(i).getId().equalsIgnoreCase(stored.getId());
                    }
                    if (attached) continue;

                    PrescriptionDataModel dataModelPrescription =null;
                    try {
                        dataModelPrescription = new PrescriptionDataModel();
                        dataModelPrescription.setId(prescriptionList.get(i).getId());
                        dataModelPrescription.setPrescriptionTitle(prescriptionList.get(i).getPrescriptionTitle());
                        dataModelPrescription.setName(prescriptionList.get(i).getName());
                        dataModelPrescription.setAge(prescriptionList.get(i).getAge());
                        dataModelPrescription.setGender(prescriptionList.get(i).getGender());
                        dataModelPrescription.setFileContent(prescriptionList.get(i).getFileContent());
                        dataModelPrescription.setExist_content(prescriptionList.get(i).getExist_content());
                        dataModelPrescription.setFile_name(prescriptionList.get(i).getFile_name());
                        dataModelPrescription.setStatus(prescriptionList.get(i).getStatus());
                        dataModelPrescription.setCreated_by(prescriptionList.get(i).getCreated_by());
                        dataModelPrescription.setUpdated_by(prescriptionList.get(i).getUpdated_by());
                        dataModelPrescription.setCreated_at(prescriptionList.get(i).getCreated_at());
                        dataModelPrescription.setUpdated_at(prescriptionList.get(i).getUpdated_at());
                        dataModelPrescription.setSelected(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If building the copy threw, the partly set or null model is still appended.
                    GlobalVar.storePrescriptionList.add(dataModelPrescription);
                }
            }
        }

        // Rebuilt from scratch every time, so the JSON mirrors the stored list in order. The keys
        // repeat the field names parsed from the server, and null values drop their keys.
        prescriptionInfoArr = new JSONArray();

        for(int i=0; i<GlobalVar.storePrescriptionList.size(); i++){

            try {

                JSONObject item = new JSONObject();
                item.put("id", GlobalVar.storePrescriptionList.get(i).getId());
                item.put("prescription_title", GlobalVar.storePrescriptionList.get(i).getPrescriptionTitle());
                item.put("patient_name", GlobalVar.storePrescriptionList.get(i).getName());
                item.put("patient_gender_id", GlobalVar.storePrescriptionList.get(i).getGender());
                item.put("patient_age", GlobalVar.storePrescriptionList.get(i).getAge());
                item.put("file_content", GlobalVar.storePrescriptionList.get(i).getFileContent());
                item.put("exist_content", GlobalVar.storePrescriptionList.get(i).getExist_content());
                item.put("file_name", GlobalVar.storePrescriptionList.get(i).getFile_name());
                item.put("status", GlobalVar.storePrescriptionList.get(i).getStatus());
                item.put("created_by", GlobalVar.storePrescriptionList.get(i).getCreated_by());
                item.put("updated_by", GlobalVar.storePrescriptionList.get(i).getUpdated_by());
                item.put("created_at", GlobalVar.storePrescriptionList.get(i).getCreated_at());
                item.put("updated_at", GlobalVar.storePrescriptionList.get(i).getUpdated_at());

                prescriptionInfoArr.put(i, item);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        Log.e("TAG", "onCreate: " + prescriptionInfoArr.toString());

        // The strip must be refreshed here because the stored list may have grown.
        setPrescriptionCheckoutRecyclerViewAdapter();

    }

    /**
     * Attaches a new horizontal adapter over the shared static stored list on each call.
     */
    private void setPrescriptionCheckoutRecyclerViewAdapter() {
        PrescriptionCheckoutRecyclerViewAdapter prescriptionCheckoutRecyclerViewAdapter=new PrescriptionCheckoutRecyclerViewAdapter(mContext,GlobalVar.storePrescriptionList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        prescriptionCheckoutRv.setLayoutManager(layoutManager);
        prescriptionCheckoutRv.setAdapter(prescriptionCheckoutRecyclerViewAdapter);
    }

    /**
     * Fetches the prescriptions for the picker dialog, with a ProgressDialog and the dialog's
     * spinner both showing. Entries are parsed the same way as in getIntialPrescriptionList. Ids
     * already stored are then marked selected, and the result is shown in the dialog's list. It
     * also replaces prescriptionList, which the dialog's Submit later resolves against.
     */
    private void getPrescriptionList(RecyclerView recyclerView,RecyclerView.Adapter adapter) {

        final ProgressDialog loading = new ProgressDialog(mContext);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        prescriptionList = new ArrayList<>();
        HashMap<String, String> myHeaders = new HashMap<>();
        myHeaders.put("Content-Type", "application/json");
        myHeaders.put("Authorization", GlobalVar.userBearerToken);

        RetrofitClass.getRetrofitInstance().create(ApiResponse.class).getMyPrescriptionResponse(myHeaders).enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                if(response.isSuccessful()){
                    com.google.gson.JsonObject result = response.body();
                    if(result!=null){
                        JsonArray dataArray = result.getAsJsonArray("data");

                        for(JsonElement dataElement : dataArray) {
                            com.google.gson.JsonObject dataObject = dataElement.getAsJsonObject();

                            // The same per-field guarded parsing as the initial fetch: a missing
                            // or JSON-null field becomes null without dropping the entry.
                            String id = null;
                            try {
                                id = dataObject.get("id").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String prescriptionTitle = null;
                            try {
                                prescriptionTitle = dataObject.get("prescription_title").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String name = null;
                            try {
                                name = dataObject.get("patient_name").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String age = null;
                            try {
                                age = dataObject.get("patient_age").getAsString();
                            } catch (Exception e) {
                            }

                            String gender = null;
                            try {
                                gender = dataObject.get("patient_gender_id").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String fileContent = null;
                            try {
                                fileContent = dataObject.get("file_content").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String exist_content = null;
                            try {
                                exist_content = dataObject.get("exist_content").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String file_name = null;
                            try {
                                file_name = dataObject.get("file_name").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String status = null;
                            try {
                                status = dataObject.get("status").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String created_by = null;
                            try {
                                created_by = dataObject.get("created_by").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String updated_by = null;
                            try {
                                updated_by = dataObject.get("updated_by").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String created_at = null;
                            try {
                                created_at = dataObject.get("created_at").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String updated_at = null;
                            try {
                                updated_at = dataObject.get("updated_at").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            PrescriptionDataModel dataModelPrescription = new PrescriptionDataModel();
                            dataModelPrescription.setId(id);
                            dataModelPrescription.setPrescriptionTitle(prescriptionTitle);
                            dataModelPrescription.setName(name);
                            dataModelPrescription.setAge(age);
                            dataModelPrescription.setGender(gender);
                            dataModelPrescription.setFileContent(fileContent);
                            dataModelPrescription.setExist_content(exist_content);
                            dataModelPrescription.setFile_name(file_name);
                            dataModelPrescription.setStatus(status);
                            dataModelPrescription.setCreated_by(created_by);
                            dataModelPrescription.setUpdated_by(updated_by);
                            dataModelPrescription.setCreated_at(created_at);
                            dataModelPrescription.setUpdated_at(updated_at);
                            dataModelPrescription.setSelected(false);

                            prescriptionList.add(dataModelPrescription);
                            Log.e("TAG", "onResponse: " );
                        }


                        // Mark prescriptions that are already stored as selected
                        if (GlobalVar.storePrescriptionList.size() >0){
                            // Every stored entry is compared with every fetched entry. A match
                            // replaces the fetched entry with a fresh copy marked selected, so the
                            // dialog opens with the stored prescriptions already ticked. Example:
                            // stored ["3"] and fetched ["1","3"] leave index 1 selected.
                            for (int j=0; j<GlobalVar.storePrescriptionList.size(); j++){

                                for (int i=0; i<prescriptionList.size(); i++){

                                    if (GlobalVar.storePrescriptionList.get(j).getId().equalsIgnoreCase(prescriptionList.get(i).getId())){

                                        PrescriptionDataModel dataModelPrescription =null;
                                        try {
                                            dataModelPrescription = new PrescriptionDataModel();
                                            dataModelPrescription.setId(prescriptionList.get(i).getId());
                                            dataModelPrescription.setPrescriptionTitle(prescriptionList.get(i).getPrescriptionTitle());
                                            dataModelPrescription.setName(prescriptionList.get(i).getName());
                                            dataModelPrescription.setAge(prescriptionList.get(i).getAge());
                                            dataModelPrescription.setGender(prescriptionList.get(i).getGender());
                                            dataModelPrescription.setFileContent(prescriptionList.get(i).getFileContent());
                                            dataModelPrescription.setExist_content(prescriptionList.get(i).getExist_content());
                                            dataModelPrescription.setFile_name(prescriptionList.get(i).getFile_name());
                                            dataModelPrescription.setStatus(prescriptionList.get(i).getStatus());
                                            dataModelPrescription.setCreated_by(prescriptionList.get(i).getCreated_by());
                                            dataModelPrescription.setUpdated_by(prescriptionList.get(i).getUpdated_by());
                                            dataModelPrescription.setCreated_at(prescriptionList.get(i).getCreated_at());
                                            dataModelPrescription.setUpdated_at(prescriptionList.get(i).getUpdated_at());
                                            dataModelPrescription.setSelected(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        prescriptionList.set(i,dataModelPrescription);


                                    }

                                }

                            }
                        }

                        // A list with an empty data array still gets an adapter, just with nothing
                        // to show.
                        CheckoutPrescriptionRecyclerViewAdapter prescriptionAdapter = new CheckoutPrescriptionRecyclerViewAdapter(mContext,prescriptionList);
                        LinearLayoutManager manager = new LinearLayoutManager(mContext);
                        recyclerView.setLayoutManager(manager);
                        recyclerView.setAdapter(prescriptionAdapter);
                    }
                    Log.e("TAG", "onResponse: " );
                }
                else{

                    Log.e("TAG", "onResponse: " );
                }
                // Both loaders are hidden after a successful or error-status response; onFailure
                // hides them on its own.
                prescriptionLoader.setVisibility(View.GONE);
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                Log.e("TAG", "onFailure: " );
                prescriptionLoader.setVisibility(View.GONE);
                loading.dismiss();
            }
        });

    }

    /**
     * Fetches the user's saved addresses for the picker. Each entry becomes a DataModelAdrs with
     * id, name, address, contact number and a joined region text. The email set on each entry is
     * the fragment's email field from login, not a value from the address response. The list is
     * handed to the dialog's recycler only when data is non-empty.
     */
    public void GetMyAllAdrs(String type,RecyclerView recyclerView,RecyclerView.Adapter adapter) {

        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        adrsList = new ArrayList<>();
        HashMap<String, String> myHeaders = new HashMap<>();
        myHeaders.put("Content-Type", "application/json");
        myHeaders.put("Authorization", GlobalVar.userBearerToken);

        apiResponse.getManageAddressResponse(myHeaders).enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                if(response.isSuccessful()){

                    addressObj = response.body();
                    JSONObject jsonObject = null;
                    // The Gson body is converted to org.json through its string form, so the
                    // parsing below uses JSONObject and JSONArray.
                    try {
                        jsonObject = new JSONObject(addressObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray array=null;
                    try {
                        array = jsonObject.getJSONArray("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(array!=null&&array.length()>0){
                        for (int i = 0; i < array.length(); i++) {

                            // Each entry has its own try, so an entry missing any key (including a
                            // missing region, city or area object) is skipped while the rest load.
                            try {
                                JSONObject c = array.getJSONObject(i);
                                String id = c.getString("id");
                                String full_name = c.getString("full_name");
                                String address = c.getString("address");
                                String contact_no = c.getString("contact_no");

                                JSONObject address_info = c.getJSONObject("region_info");
                                JSONObject address_info_city = c.getJSONObject("city_info");
                                JSONObject address_info_area = c.getJSONObject("area_info");


                                String title = address_info.getString("title");
                                String city_title = address_info_city.getString("title");
                                String area_title = address_info_area.getString("title");

                                // Example: region "North", city "Town", area "Block" give "North,
                                // Town, Block".
                                String concatAdrs= title+", "+city_title+", "+area_title;

                                DataModelAdrs dataModelAdrs = new DataModelAdrs();
                                dataModelAdrs.setId(id);
                                dataModelAdrs.setFull_name(full_name);
                                dataModelAdrs.setContact(contact_no);
                                dataModelAdrs.setAddress(address);

                                dataModelAdrs.setRegion_info(concatAdrs);
                                dataModelAdrs.setEmail(email);

                                adrsList.add(dataModelAdrs);
                                Log.e("TAG", "onResponse: " );
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        setServiceRecyclerView(type,recyclerView,adapter);


                    }

                    Log.e("TAG", "onResponse: " );
                } else{
                    Log.e("TAG", "onResponse: " );
                }
                // Dismisses the ProgressDialog and hides the dialog spinner, whether or not the
                // status was successful.
                loading.dismiss();
                loadingSpinnerId.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                loadingSpinnerId.setVisibility(View.GONE);
                loading.dismiss();
                Log.e("TAG", "onFailure: " );
            }
        });

    }

    /**
     * Sets up the dialog's vertical list and attaches a new CardAddressRecyclerViewAdapter over
     * adrsList, forwarding the type. The adapter parameter is only reused as a local variable.
     */
    private void setServiceRecyclerView(String type,RecyclerView recyclerView,RecyclerView.Adapter adapter) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(true);
        adapter = new CardAddressRecyclerViewAdapter(mContext,adrsList,type) ;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadingSpinnerId.setVisibility(View.GONE);
    }

    /**
     * Shows a one-button message dialog with the given text, used for both order success and
     * server errors; OK only dismisses it.
     */
    private void SuccessPopUp(String msg) {

        final Dialog dialog = new Dialog(mContext,R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.success_msg);
        CardView okButton =  dialog.findViewById(R.id.LoginBtnId);
        TextView msgTv=dialog.findViewById(R.id.msgId) ;
        msgTv.setText(msg);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Uses the same message layout as SuccessPopUp, but OK first opens the address picker for the
     * missing type and then dismisses the popup.
     */
    private void addressPopUp(String msg,String type) {

        final Dialog dialog = new Dialog(mContext,R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.success_msg);
        CardView okButton =  dialog.findViewById(R.id.LoginBtnId);
        TextView msgTv=dialog.findViewById(R.id.msgId) ;
        msgTv.setText(msg);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowAddressList(type);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
