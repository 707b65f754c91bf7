/*
 * Shows a star bar and sends the chosen whole-number rating to the server with a Volley POST. A
 * submit with fewer than one rounded star only shows a prompt. The request carries the bearer
 * token from GlobalVar, and "order_id" is sent only if the sheet was given one. Both the success
 * and the error callbacks toast a message and then close the sheet.
 */
package apps.medicine.medquicker.bottom_sheet;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the customer to rate the delivery person and posts the stars to api/my-orders/rate. Without
 * an "orderId" argument the server rates the customer's latest delivered, unrated order.
 */
public class DriverRatingBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView from getActivity(). Used for toasts and for the request queue, including
     * inside callbacks that run after the response arrives.
     */
    private Context mContext;
    /**
     * Kept as a field so the click handler can read the current star value when submit is pressed.
     */
    private RatingBar driverRatingRb;

    public DriverRatingBottomSheet() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_driver_rating, container, false);
        mContext = getActivity();

        driverRatingRb = view.findViewById(R.id.driverRating_rbId);
        Button submitRatingBtn = view.findViewById(R.id.submitRating_btnId);

        submitRatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rounds the float rating to a whole number. For example, 3.5 becomes 4 and 0.4
                // becomes 0, which the check below rejects.
                int ratingPoints = Math.round(driverRatingRb.getRating());
                // Zero stars, or a fraction that rounds to 0, never reaches the server.
                if (ratingPoints < 1) {
                    Toast.makeText(mContext, "Please select a rating", Toast.LENGTH_SHORT).show();
                } else {
                    postRating(ratingPoints);
                }
            }
        });
        return view;
    }

    private void postRating(int ratingPoints) {
        // Builds the endpoint by appending to GlobalVar.API_BASE_URL, so that base must end with a
        // slash.
        String url = GlobalVar.API_BASE_URL + "api/my-orders/rate";

        JSONObject paramObject = new JSONObject();
        try {
            // Sent as a JSON number. The server receives only this and, when present, order_id.
            paramObject.put("rating_points", ratingPoints);
            // getString is called twice: once to check for null and once to read the value. A
            // missing key leaves order_id out of the body entirely.
            if (getArguments() != null && getArguments().getString("orderId") != null) {
                paramObject.put("order_id", getArguments().getString("orderId"));
            }
        } catch (JSONException e) {
            // If a put fails, the body may lack fields, but the request below is still sent.
            e.printStackTrace();
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, paramObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString returns "" for a missing key, which lands in the "not saved"
                        // branch. A JSON boolean true is turned into the text "true", so it
                        // matches as well.
                        if (response.optString("status").equalsIgnoreCase("true")) {
                            Toast.makeText(mContext, "Thank you for your rating", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "Rating not saved", Toast.LENGTH_SHORT).show();
                        }
                        // The state-loss variant still closes the sheet if the response arrives
                        // after the activity has saved its state, where dismiss() would throw.
                        dismissAllowingStateLoss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "Server Problem, Try again later", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "onErrorResponse: " + error.getMessage());
                // The sheet also closes on a network or server error, so the user has to reopen it
                // to try again.
                dismissAllowingStateLoss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when building the request. The Authorization value is used
                // exactly as stored in GlobalVar.userBearerToken.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", GlobalVar.userBearerToken);
                return headers;
            }
        };

        // Each submit creates a new request queue from the activity context.
        Volley.newRequestQueue(mContext).add(jsonRequest);
    }
}
