/*
 * Loads one drawer-menu page from the server by slug and shows it. onViewCreated shows the title
 * from the arguments at once and then calls getPageDetails. The response may replace that title
 * and renders the description as HTML. Both the success and the error path hide the progress bar,
 * and both fall back to "No content found" when there is nothing to show.
 */
package apps.medicine.medquicker.all_fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows one server page of the drawer menu (arguments "menu_title" and "slug") from
 * api/pages/{slug}: its title and its description, which may hold HTML.
 */
public class MenuDetailsFragment extends Fragment {

    private Context mContext;
    private TextView pageTitleTv, pageDescriptionTv;
    private ProgressBar pageLoadingPb;

    public MenuDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        GlobalVar.isHomePage = false;

        pageTitleTv = view.findViewById(R.id.pageTitle_tvId);
        pageDescriptionTv = view.findViewById(R.id.pageDescription_tvId);
        pageLoadingPb = view.findViewById(R.id.pageLoading_pbId);

        // slug stays null without arguments, and the request is still sent.
        String slug = null;
        if (getArguments() != null) {
            pageTitleTv.setText(GlobalVar.gNullHandler(getArguments().getString("menu_title")));
            slug = getArguments().getString("slug");
        }
        getPageDetails(slug);
    }

    private void getPageDetails(String slug) {
        // The slug is added to the path as is.
        String url = GlobalVar.API_BASE_URL + "api/pages/" + slug;

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pageLoadingPb.setVisibility(View.GONE);
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            // An empty default together with isNullOrEmpty keeps the argument
                            // title when the server sends no page_title.
                            String pageTitle = data.optString("page_title", "");
                            if (!GlobalVar.isNullOrEmpty(pageTitle)) {
                                pageTitleTv.setText(pageTitle);
                            }
                            // Html.fromHtml turns the markup into styled text, and a missing
                            // description shows empty text.
                            pageDescriptionTv.setText(Html.fromHtml(data.optString("description", "")));
                        } else {
                            pageDescriptionTv.setText("No content found");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pageLoadingPb.setVisibility(View.GONE);
                // A failed request shows the same message as a reply without data.
                pageDescriptionTv.setText("No content found");
                Log.e("TAG", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The page is requested with the app-wide welcomeToken, not the user token.
                headers.put("Authorization", GlobalVar.welcomeToken);
                return headers;
            }
        };

        final RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        requestQueue.add(jsonRequest);
    }
}
