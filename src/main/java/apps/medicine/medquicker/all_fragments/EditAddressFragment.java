/*
 * Edits a saved address and sends the change to the server. onViewCreated fills the three fields
 * from the arguments and keeps the id. The save button trims and checks the fields in order, then
 * hands them to updateAddress. updateAddress posts them with the user token to a URL built from
 * the id, and on success replaces the screen with a freshly started address list.
 */
package apps.medicine.medquicker.all_fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.AddressListActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one saved address (arguments "id", "name", "mobile", "address") and posts it to
 * api/manage-address/update/{id}. On success the address list is opened again, fresh.
 */
public class EditAddressFragment extends Fragment {

    private Context mContext;
    private EditText fullNameEt, contactNoEt, addressEt;
    /**
     * Taken from the arguments and used only to build the update URL.
     */
    private String id;

    public EditAddressFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        fullNameEt = view.findViewById(R.id.editFullName_etId);
        contactNoEt = view.findViewById(R.id.editContactNo_etId);
        addressEt = view.findViewById(R.id.editAddress_etId);
        Button saveAddressBtn = view.findViewById(R.id.saveAddress_btnId);
        ImageView backIconIv = view.findViewById(R.id.editAddressBack_ivId);

        // Without arguments the fields stay empty and id stays null.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            fullNameEt.setText(GlobalVar.gNullHandler(getArguments().getString("name")));
            contactNoEt.setText(GlobalVar.gNullHandler(getArguments().getString("mobile")));
            addressEt.setText(GlobalVar.gNullHandler(getArguments().getString("address")));
        }

        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        saveAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so an entry of only spaces counts as empty.
                String fullName = fullNameEt.getText().toString().trim();
                String contactNo = contactNoEt.getText().toString().trim();
                String address = addressEt.getText().toString().trim();

                // Only the first empty field in the order name, contact, address gets the error
                // and the focus. The next field is checked only once that one is filled.
                if (fullName.isEmpty()) {
                    fullNameEt.setError("This field is required");
                    fullNameEt.requestFocus();
                } else if (contactNo.isEmpty()) {
                    contactNoEt.setError("This field is required");
                    contactNoEt.requestFocus();
                } else if (address.isEmpty()) {
                    addressEt.setError("This field is required");
                    addressEt.requestFocus();
                } else {
                    updateAddress(fullName, contactNo, address);
                }
            }
        });
    }

    private void updateAddress(String fullName, String contactNo, String address) {
        // The id is added to the path as is.
        String url = GlobalVar.API_BASE_URL + "api/manage-address/update/" + id;

        final ProgressDialog loading = new ProgressDialog(mContext);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("full_name", fullName);
            paramObject.put("contact_no", contactNo);
            paramObject.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, paramObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        // The status check ignores case, and a missing status reads as "" and
                        // counts as failure.
                        if (response.optString("status").equalsIgnoreCase("true")) {
                            Toast.makeText(mContext, "Address updated successfully", Toast.LENGTH_SHORT).show();
                            // The list lives in AddressListActivity: open it again so it reloads.
                            startActivity(new Intent(mContext, AddressListActivity.class));
                            // Ends the activity hosting this form, so Back from the new list does
                            // not lead back to the edit screen.
                            getActivity().finish();
                        } else {
                            Toast.makeText(mContext, "Failed! try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // On an error the form keeps its text, so the user can press save again.
                Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.userBearerToken);
                return headers;
            }
        };

        // A new request queue is created for every save.
        Volley.newRequestQueue(mContext).add(jsonRequest);
    }
}
