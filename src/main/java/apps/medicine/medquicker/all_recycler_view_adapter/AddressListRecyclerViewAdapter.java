/*
 * Shows the user's saved addresses as cards and marks as default the card whose full name matches
 * a cached name. Each card can open an edit screen or delete its address on the server. The
 * constructor reads the cached name once through getCache, so every bind compares against that one
 * value. Each bind wires both click listeners with that row's values captured at bind time. The
 * delete path asks for confirmation, then removeAt sends the request and removes the row only on a
 * successful response. The adapter keeps the caller's list reference, so removals change the
 * caller's list too.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.additional_classes.SharedPrefs;
import apps.medicine.medquicker.all_fragments.EditAddressFragment;
import apps.medicine.medquicker.data_model.DataModelAdrs;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListRecyclerViewAdapter extends RecyclerView.Adapter<AddressListRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<DataModelAdrs> addressList;
    /**
     * Position of the row bound most recently, -1 before the first bind; each bind overwrites it.
     */
    private int lastPosition = -1;
    /**
     * Full name read from the shared preferences cache; a row whose full name equals it, ignoring
     * case, shows the default label.
     */
    private String defaultAdrsNameStr;

    private SharedPrefs sharedPrefs;

    public AddressListRecyclerViewAdapter(Context mContext, ArrayList<DataModelAdrs> addressList) {
        this.mContext = mContext;
        this.addressList = addressList;

        // Must run before any bind, because onBindViewHolder calls equalsIgnoreCase on
        // defaultAdrsNameStr.
        getCache();
    }

    /**
     * Looks up the card's views once, when a row view is inflated, so later binds reuse them
     * instead of searching the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView f_nameId, addressId, regionId, mobileInfoId, defaultTVid;
        private RadioButton tbtnId;
        private CardView addressEditCv;
        private ImageView deleteBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            defaultTVid = itemView.findViewById(R.id.defaultTVid);
            f_nameId = itemView.findViewById(R.id.f_nameId);
            addressId = itemView.findViewById(R.id.addressId);
            regionId = itemView.findViewById(R.id.regionId);
            mobileInfoId = itemView.findViewById(R.id.mobileInfoId);
            tbtnId = itemView.findViewById(R.id.tbtnId);
            addressEditCv = itemView.findViewById(R.id.addressEdit_cvId);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
        }
    }

    @Override
    public AddressListRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params.
        view = LayoutInflater.from(mContext).inflate(R.layout.cart_address_card_row2, parent, false);
        return new AddressListRecyclerViewAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Each bind replays the slide-in animation and records the position. Any exception is
        // logged, and the row still binds.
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
        ImageView deleteBtn = holder.deleteBtn;
        final TextView defaultTV = holder.defaultTVid;

        // These values are read once into finals so that the click listeners below keep the values
        // from this bind.
        final String adrsId = addressList.get(position).getId();
        final String fullName = addressList.get(position).getFull_name();
        final String address = addressList.get(position).getAddress();
        final String region_info = addressList.get(position).getRegion_info();
        final String mobile = addressList.get(position).getContact();


        holder.f_nameId.setText(GlobalVar.gNullHandler(fullName));
        holder.addressId.setText(GlobalVar.gNullHandler(address));
        holder.regionId.setText(GlobalVar.gNullHandler(region_info));
        holder.mobileInfoId.setText(GlobalVar.gNullHandler(mobile));

        // The match is by full name, not by id, so every address whose name equals the cached one
        // (ignoring case) shows the label.
        if (defaultAdrsNameStr.equalsIgnoreCase(fullName)) {
            defaultTV.setVisibility(View.VISIBLE);
        } else {
            defaultTV.setVisibility(View.GONE);
        }

        holder.addressEditCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the edit screen with the id, name, mobile and address under the keys "id",
                // "name", "mobile" and "address".
                EditAddressFragment editAddressFragment = new EditAddressFragment();

                Bundle bundle = new Bundle();
                bundle.putString("id", adrsId);
                bundle.putString("name", fullName);
                bundle.putString("mobile", mobile);
                bundle.putString("address", address);
                editAddressFragment.setArguments(bundle);

                // Replace the container with the new fragment
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.viewContainerId, editAddressFragment);
                editAddressFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                editAddressFragment.setExitTransition(new Slide(Gravity.LEFT));
                // The back-stack entry lets Back return from the edit screen to this list.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is not cancelable, so it closes only through Yes or No. No has no
                // listener and just dismisses it.
                new AlertDialog.Builder(mContext)
                        .setIcon(R.drawable.main_icon_trans)
                        .setMessage("Are you sure you want to delete this address?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Passes the position from this bind; removeAt uses it only to
                                // pick the address object before the request goes out.
                                removeAt(position, adrsId);
                            }
                        })
                        .setNegativeButton("No", null).show();
            }
        });

    }


    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Deletes the address with this id on the server. Only a successful response removes the row
     * from the local list, at the index it has when the response comes. Error responses and
     * failures just log and leave the list unchanged.
     */
    public void removeAt(final int position, final String id) {
        // The object is kept instead of the index, so the response handler can look up where the
        // row sits when the answer arrives.
        final DataModelAdrs address = addressList.get(position);

        HashMap<String, String> headerMaps = new HashMap<>();
        headerMaps.put("Content-Type", "application/json");
        headerMaps.put("Authorization", GlobalVar.userBearerToken);

        // For example, id 7 calls api/manage-address/delete/7 with a JSON content type and the
        // user's bearer token as headers.
        Call<JsonElement> call = RetrofitClass.getRetrofitInstance()
                .create(ApiResponse.class).getDeleteAddressResponse(headerMaps, "api/manage-address/delete/" + id);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    JsonElement jsonElement = response.body();

                    // earlier rows may have gone while this request was out
                    int current = addressList.indexOf(address);
                    addressList.remove(current);
                    notifyItemRemoved(current);
                    // Rows after the removed one shift down by one, and rebinding them refreshes
                    // the positions their delete listeners captured. With 5 rows and current 2,
                    // the list drops to 4 and rows 2 and 3 rebind.
                    notifyItemRangeChanged(current, addressList.size() - current);
                    Toast.makeText(mContext, "Address deleted", Toast.LENGTH_LONG).show();
                    Log.e("TAG", "onResponse: ");
                } else {
                    Log.e("TAG", "onResponse: ");
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("TAG", "onFailure: ");
            }
        });

    }

    /**
     * Creates the SharedPrefs helper and keeps the cached name for the default-label check in each
     * bind.
     */
    private void getCache() {

        sharedPrefs = new SharedPrefs(mContext);

        defaultAdrsNameStr = sharedPrefs.getCacheName();
    }

}
