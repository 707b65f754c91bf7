/*
 * Fills the navigation drawer with one row per menu entry, showing the entry's title and an icon
 * chosen only by row position, and reacts to taps on those rows. The first row reopens the home
 * screen, picking the delivery or main activity from the cached user type. The last row asks to
 * sign out, and every other row replaces the main content container with a details fragment given
 * the entry's title and slug. Signing out goes from the dialog in signOut to DataBaseLogoutMethod,
 * which calls the logout endpoint and, on a true status, clears the cached login data and moves to
 * the login screen. The context is cast to Activity and AppCompatActivity, so it must be an
 * AppCompatActivity.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.admin_ui.all_activity.DeliveryActivity;
import apps.medicine.medquicker.all_activity.LoginActivity;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.all_fragments.MenuDetailsFragment;
import apps.medicine.medquicker.data_model.menu_model.MenuDataModel;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<MenuRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;

    private List<MenuDataModel> menuList;

    /**
     * Preferences file "login_cache", read for the user type on the home tap and cleared on a
     * successful logout; the editor is only created in that logout response.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Position of the row bound most recently, updated on every bind; it starts at -1, below any
     * real position.
     */
    private int lastPosition = -1;

    public MenuRecyclerViewAdapter(Context mContext, List<MenuDataModel> menuList) {
        this.mContext = mContext;
        this.menuList = menuList;

        sharedPreferences = mContext.getSharedPreferences("login_cache", Context.MODE_PRIVATE);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        //set animation
        try {
            // Each bind, including rebinding a recycled row while scrolling, restarts the slide-in
            // animation on the row; a failure to load it is only logged and the row still binds.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        String menuName = menuList.get(position).getPage_title();
        String slug = menuList.get(position).getSlug();

        holder.menuItemTv.setText(menuName);

        // Position 0 is checked before the last position, so in a one-row list that row is Home.
        // With five entries, position 4 is the last and gets the sign-out icon rather than the
        // contact icon; with nine, positions 1 to 6 get their fixed icons, 7 the placeholder and 8
        // sign-out.
        if (position == 0) {
            //Home
            holder.menuIv.setImageResource(R.drawable.home_vector);
        } else if (position == (menuList.size() - 1)) {
            //logout
            holder.menuIv.setImageResource(R.drawable.sign_out_icon);
        } else if (position == 1) {
            //About Us
            holder.menuIv.setImageResource(R.drawable.about_us_vector);
        } else if (position == 2) {
            //Terms & Condition
            holder.menuIv.setImageResource(R.drawable.terms_conditions_vector);
        } else if (position == 3) {
            //Privacy Policy
            holder.menuIv.setImageResource(R.drawable.privacy_pol_vector);
        } else if (position == 4) {
            //Contact Us
            holder.menuIv.setImageResource(R.drawable.contact_us_vector);
        } else if (position == 5) {
            //Help
            holder.menuIv.setImageResource(R.drawable.help_vector);
        } else if (position == 6) {
            //return Policy
            holder.menuIv.setImageResource(R.drawable.returning);
        } else {
            holder.menuIv.setImageResource(R.drawable.placeholder_image);
        }

        // The listener captures this bind's position, title and slug, and its branches follow the
        // same position order as the icons above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawer is closed first on every branch, sign-out included, before the dialog
                // or the new screen appears.
                GlobalVar.gDrawerLayout.closeDrawer(GravityCompat.START);

                if (position == 0) {

                    GlobalVar.gActionBarTitle.setText(menuName);
                    // A user type of "2" opens the delivery screen; any other value, or no stored
                    // value (read as "DEFAULT"), opens the main screen.
                    if (sharedPreferences.getString("user_type", "DEFAULT").equalsIgnoreCase("2")) {
                        Intent intent = new Intent(mContext, DeliveryActivity.class);
                        // The new screen starts and the current activity finishes, so Back does
                        // not return to it.
                        mContext.startActivities(new Intent[]{intent});
                        ((Activity) (mContext)).finish();
                    } else {
                        Intent intent2 = new Intent(mContext, MainActivity.class);
                        mContext.startActivities(new Intent[]{intent2});
                        ((Activity) (mContext)).finish();
                    }

                } else if (position == (menuList.size() - 1)) {

                    signOut();

                } else {
                    // popBackStack only queues a pop, so the entry count stays the same while the
                    // loop runs and one pop is queued for each entry, emptying the stack before
                    // the new page is added.
                    FragmentManager fm = ((AppCompatActivity) (mContext)).getSupportFragmentManager();
                    for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                        fm.popBackStack();
                    }

                    GlobalVar.gActionBarTitle.setText(menuName);
                    Fragment fragment = new MenuDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("menu_title", menuName);
                    bundle.putString("slug", slug);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) (mContext)).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.viewContainerId, fragment);
                    fragment.setEnterTransition(new Slide(Gravity.RIGHT));
                    fragment.setExitTransition(new Slide(Gravity.LEFT));
                    // Because the stack was just emptied, Back from a menu page returns to the
                    // screen that was there before any menu page was opened.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    /**
     * Non-cancelable confirmation; only Yes starts the logout request, while No just closes the
     * dialog.
     */
    private void signOut() {
        new AlertDialog.Builder(mContext)
                .setMessage("Do you want to sign out?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataBaseLogoutMethod();
                    }
                })
                .setNegativeButton("No", null)
                .show();

    }

    /**
     * Sends the logout call on its own request queue and, while it runs, blocks the screen with a
     * progress dialog that both the success and the error listener dismiss.
     */
    public void DataBaseLogoutMethod() {

        String URL = GlobalVar.API_BASE_URL + "api/logout";

        //progressbar
        final ProgressDialog loading = new ProgressDialog(mContext);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        // A fresh queue for each logout; the finished listener below clears its cache and stops it
        // once this single request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A missing status key throws and is caught, leaving the user signed in; a
                    // status other than "true" does the same, and in both cases the dialog is
                    // still dismissed below.
                    String msg = response.getString("status");

                    if (msg.equalsIgnoreCase("true")) {


                        GlobalVar.welcomeToken = "";

                        //clear the cached login data
                        editor = sharedPreferences.edit();
                        // Putting null for a key removes it, so a later read of user_type falls
                        // back to "DEFAULT"; commit writes synchronously, so the cache is empty
                        // before the login screen starts.
                        editor.putString("cached_email", null);
                        editor.putString("cached_f_name", null);
                        editor.putString("cached_pass", null);
                        editor.putString("user_type", null);
                        editor.putString("cached_profile_photo", null);
                        editor.putString("cached_profile_id", null);
                        editor.putString("cached_login_type", null);
                        editor.commit();


                        //change current activity
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // The login screen replaces the current activity, which finishes so Back
                        // cannot return to the signed-in screen.
                        mContext.startActivities(new Intent[]{intent});
                        ((Activity) (mContext)).finish();

                    }


                } catch (Exception e) {
                    Log.d("", "onResponse: ");
                }

                loading.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the user stays signed in and on the same screen;
                // only the dialog is closed.
                error.printStackTrace();
                loading.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers for the logout GET; the stored bearer token value goes into the
                // Authorization header as it is.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", GlobalVar.userBearerToken);
                return params;
            }

        };

        requestQueue.add(jsonObjectRequest);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener() {
            @Override
            public void onRequestFinished(Request request) {
                // When the request finishes, by success or error, this queue's response cache is
                // cleared and its threads are stopped, as the queue serves this one request.
                requestQueue.getCache().clear();
                requestQueue.stop();
            }
        });

    }

    /**
     * Holds the title and icon views of one menu row, looked up once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView menuItemTv;

        private ImageView menuIv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            menuItemTv = itemView.findViewById(R.id.menuItem_tvId);
            menuIv = itemView.findViewById(R.id.menu_ivId);

        }
    }


}
