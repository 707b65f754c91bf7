/*
 * Shows one order's current status and lets the user advance it. onViewCreated reads the three
 * arguments and draws the screen through showStatus. The button calls updateStatus, which posts
 * the order id; on success the response listener writes the returned status into the shared status
 * field and calls showStatus again. statusTitle turns a status number into a title from
 * GlobalVar.gStatusList for both the label and the button.
 */
package apps.medicine.medquicker.admin_ui.all_fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;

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
 * Lets the delivery person move an order (arguments "id", "status", "orderId") to its next status
 * through api/manage-orders/update-status. Statuses are 1-based positions in
 * GlobalVar.gStatusList; at the last one the button is hidden.
 */
public class AdminTimelineFragment extends Fragment {

    private Context mContext;
    private TextView currentStatusTv;
    private Button nextStatusBtn;
    /**
     * id is sent to the server and orderId is only displayed. status holds the status number as
     * text and is replaced after each successful update.
     */
    private String id, status, orderId;

    public AdminTimelineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin_timeline, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        // Without arguments all three stay null: the header shows the gNullHandler form of null,
        // and status fails to parse, which hides the button.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            status = getArguments().getString("status");
            orderId = getArguments().getString("orderId");
        }

        ImageView backIconIv = view.findViewById(R.id.adminTimelineBack_ivId);
        TextView orderIdTv = view.findViewById(R.id.adminTimelineOrderId_tvId);
        currentStatusTv = view.findViewById(R.id.adminCurrentStatus_tvId);
        nextStatusBtn = view.findViewById(R.id.adminNextStatus_btnId);

        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous entry on the activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        orderIdTv.setText("ID # " + GlobalVar.gNullHandler(orderId));
        // showStatus writes to currentStatusTv and nextStatusBtn, so it can only run after both
        // views have been found above.
        showStatus();

        nextStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatus();
            }
        });
    }

    /**
     * Shows the title of the current status and, below the last status, the next one on the
     * button.
     */
    private void showStatus() {
        // Starts at 0 so that a null or non-numeric status falls outside the 1-based range. The
        // label then gets no title and the button is hidden.
        int statusNo = 0;
        try {
            statusNo = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        currentStatusTv.setText(GlobalVar.gNullHandler(statusTitle(statusNo)));
        // The upper bound is exclusive because a next status must exist. With five statuses,
        // status 4 shows "Move to:" with title 5, while status 5 or 0 hides the button.
        if (statusNo >= 1 && statusNo < GlobalVar.gStatusList.size()) {
            nextStatusBtn.setVisibility(View.VISIBLE);
            nextStatusBtn.setText("Move to: " + GlobalVar.gNullHandler(statusTitle(statusNo + 1)));
        } else {
            nextStatusBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the 1-based number to list index statusNo - 1, so status 1 reads element 0.
     * Anything out of range returns null, which callers pass through gNullHandler.
     */
    private String statusTitle(int statusNo) {
        if (statusNo >= 1 && statusNo <= GlobalVar.gStatusList.size()) {
            return GlobalVar.gStatusList.get(statusNo - 1).getTimelineTitle();
        }
        return null;
    }

    /**
     * The body carries only the order id and no target status. The new status is whatever the
     * server returns in data.status.
     */
    private void updateStatus() {
        String url = GlobalVar.API_BASE_URL + "api/manage-orders/update-status";

        final ProgressDialog loading = new ProgressDialog(mContext);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        // The dialog covers the screen until the response or the error listener dismisses it, so
        // the button cannot be pressed again meanwhile.
        loading.show();

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, paramObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        JSONObject data = response.optJSONObject("data");
                        // optString returns "" for a missing key, so a reply without status counts
                        // as failure. A "true" status without a data object also fails.
                        if (response.optString("status").equalsIgnoreCase("true") && data != null) {
                            // Falls back to the current status when data has no "status" key, so
                            // the screen redraws unchanged but still shows the success toast.
                            status = data.optString("status", status);
                            showStatus();
                            Toast.makeText(mContext, "Order status updated", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "Failed! try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The token is sent as stored, which the login in DashboardFragment sets with a
                // "Bearer " prefix.
                headers.put("Authorization", GlobalVar.userBearerToken);
                return headers;
            }
        };

        // A new request queue is created for every update.
        Volley.newRequestQueue(mContext).add(jsonRequest);
    }
}
