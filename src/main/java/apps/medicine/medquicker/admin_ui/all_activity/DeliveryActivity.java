/*
 * Keeps four fragments in one container and switches between them by hiding the one shown and
 * showing the one picked, so a fragment keeps its views while off screen. The bottom navigation
 * listener drives each switch through nextFragment, which relies on activeFragment naming the
 * fragment now shown. orderFlag and myReviewFlag make sure the order and review fragments are
 * added at most once. onCreate also fetches the drawer's page list from the server and lists it
 * between a fixed Home entry and a fixed Sign Out entry, and stores the drawer and title view in
 * GlobalVar.
 */
package apps.medicine.medquicker.admin_ui.all_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.admin_ui.all_fragments.AdminOrderFragment;
import apps.medicine.medquicker.admin_ui.all_fragments.AdminProfileFragment;
import apps.medicine.medquicker.admin_ui.all_fragments.DashboardFragment;
import apps.medicine.medquicker.admin_ui.all_fragments.MyReviewFragment;
import apps.medicine.medquicker.all_recycler_view_adapter.MenuRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.menu_model.MenuDataModel;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryActivity extends AppCompatActivity {

    private Context mContext;
    private BottomNavigationView bottomNavigationView;
    /**
     * Fresh instances are made along with the activity. After a recreation these fields are
     * replaced by the restored fragments found by tag, except for order or review if they were
     * never attached.
     */
    private Fragment dashboardFragment = new DashboardFragment();
    private Fragment myReviewFragment = new MyReviewFragment();
    private Fragment adminOrderFragment = new AdminOrderFragment();
    private Fragment adminProfileFragment = new AdminProfileFragment();

    /**
     * Stays true until the order fragment has been added. It is cleared on the first order tap or
     * when a restored one is found, so a second copy is never added. myReviewFlag plays the same
     * role for the review fragment.
     */
    private boolean orderFlag = true;
    private boolean myReviewFlag = true;
    private ImageView mCustomHamburgMenuId;
    private NavigationView mNavigationView;

    /**
     * The fragment now shown. nextFragment hides this one before it shows the next one, so if this
     * named any other fragment, the shown one would stay visible under the new one.
     */
    private Fragment activeFragment = dashboardFragment;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private TextView actionBarTitleTv;
    private RecyclerView menuRv;
    private List<MenuDataModel> menuDataModelList;
    private ApiResponse apiResponse;

    private DrawerLayout mDrawerLayout;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        // The default action bar is hidden. The layout's own title view and menu button, found
        // below, take its place.
        getSupportActionBar().hide();
        // The application context is kept for the menu list's layout manager.
        mContext = getApplicationContext();

        bottomNavigationView = findViewById(R.id.adminCustom_bottomNavId);
        bottomNavigationView.setOnNavigationItemSelectedListener(navListener);

        // Only profile (hidden) and dashboard are attached at start. Order and review are attached
        // on their first bottom-nav tap, tagged "3" and "2". Dashboard is left shown, matching
        // activeFragment. A recreated screen gets its fragments back from the saved state, with
        // their hidden state, so it takes those by tag instead of adding new ones.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.viewContainerId, adminProfileFragment, "4").hide(adminProfileFragment).commit();
            fragmentManager.beginTransaction().add(R.id.viewContainerId, dashboardFragment, "1").commit();
        } else {
            adminProfileFragment = fragmentManager.findFragmentByTag("4");
            dashboardFragment = fragmentManager.findFragmentByTag("1");
            if (fragmentManager.findFragmentByTag("3") != null) {
                orderFlag = false;
                adminOrderFragment = fragmentManager.findFragmentByTag("3");
            }
            if (fragmentManager.findFragmentByTag("2") != null) {
                myReviewFlag = false;
                myReviewFragment = fragmentManager.findFragmentByTag("2");
            }
            // Picks as active the last of the four, in this order, that is attached and not
            // hidden. Order or review fragments that were never attached are still the new,
            // untagged instances, so the tag check skips them.
            for (Fragment fragment : new Fragment[]{dashboardFragment, adminOrderFragment, myReviewFragment, adminProfileFragment}) {
                if (fragment.getTag() != null && !fragment.isHidden()) {
                    activeFragment = fragment;
                }
            }
        }

        // Hamburger menu
        mCustomHamburgMenuId = findViewById(R.id.menu_button_id);
        mNavigationView = findViewById(R.id.nav_view);

        mDrawerLayout = findViewById(R.id.drawerLayoutId);
        // The drawer and, below, the title view are published through static GlobalVar fields.
        GlobalVar.gDrawerLayout = mDrawerLayout;

        mCustomHamburgMenuId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer from the start edge when the custom hamburger button is tapped.
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        // Stays empty until the menu request succeeds. It is filled only in the callback below.
        menuDataModelList = new ArrayList<>();
        menuRv = findViewById(R.id.menu_rvId);

        actionBarTitleTv = findViewById(R.id.actionBarTitle_tvId);
        GlobalVar.gActionBarTitle = actionBarTitleTv;
        // The title starts blank.
        actionBarTitleTv.setText("");

        HashMap<String, String> header = new HashMap<>();
        // The menu request sends a JSON content type and GlobalVar.welcomeToken as the
        // Authorization value, unchanged.
        header.put("Content-Type", "application/json");
        header.put("Authorization", GlobalVar.welcomeToken);

        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        Call<JsonArray> jsonArrayCall = apiResponse.getMenuResponse(header);
        // Runs asynchronously. Retrofit on Android delivers the callback on the main thread, so it
        // can touch the views directly.
        jsonArrayCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A non-2xx response does nothing, and the drawer list stays empty.
                if (response.isSuccessful()) {
                    // Get the JsonArray
                    JsonArray jsonArray = response.body();

                    // Home goes first, with no slug. The server pages follow in array order, then
                    // Sign Out. For example, an array of two pages gives four rows: Home, page
                    // one, page two, Sign Out.
                    MenuDataModel home = new MenuDataModel();
                    home.setPage_title("Home");
                    menuDataModelList.add(home);

                    // Iterate through the JsonArray
                    for (JsonElement element : jsonArray) {
                        // Parse the element to a JsonObject
                        JsonObject jsonObject = element.getAsJsonObject();

                        // Retrieve data from the JsonObject
                        String page_title = jsonObject.get("page_title").getAsString();
                        // Each element must be a JSON object holding both page_title and slug. A
                        // missing key makes get return null, and the next call then throws.
                        String slug = jsonObject.get("slug").getAsString();

                        MenuDataModel menuDataModel = new MenuDataModel();
                        menuDataModel.setPage_title(page_title);
                        menuDataModel.setSlug(slug);
                        menuDataModelList.add(menuDataModel);
                    }
                    MenuDataModel sign_out = new MenuDataModel();
                    sign_out.setPage_title("Sign Out");
                    menuDataModelList.add(sign_out);

                    // The adapter is built only once the whole list is assembled, with the
                    // activity as its context.
                    MenuRecyclerViewAdapter menuRecyclerViewAdapter = new MenuRecyclerViewAdapter(DeliveryActivity.this, menuDataModelList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    menuRv.setLayoutManager(linearLayoutManager);
                    menuRv.setAdapter(menuRecyclerViewAdapter);
                    // Turns off nested scrolling, so this list does not pass scroll gestures to
                    // its parent.
                    menuRv.setNestedScrollingEnabled(false);
                }
            }

            // A failure is only logged, and the drawer list stays empty.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Handle failure
                Log.e("TAG", "onFailure: ");
            }
        });

        // A drawer item tap marks the item checked and closes the drawer. Returning true keeps the
        // item shown as selected. No fragment switch happens here.
        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        int id = item.getItemId();
                        Menu mMenu = mNavigationView.getMenu();
                        item.setChecked(true);

                        mDrawerLayout.closeDrawers();
                        mDrawerLayout.closeDrawer(Gravity.START);

                        return true;
                    }
                });
    }

    /**
     * A field initializer, so it already exists when onCreate registers it on the bottom
     * navigation.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Pops the whole back stack, because a null name with INCLUSIVE removes every entry.
            // Each tab switch therefore starts from an empty stack.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            switch (item.getItemId()) {
                case R.id.dashboard_navId:
                    nextFragment(dashboardFragment);
                    break;

                case R.id.orderNavId:

                    // On the first order tap, the fragment is added under tag "3". This add and
                    // the hide/show in nextFragment are separate commits, and they run in commit
                    // order, so the show happens after the add.
                    if (orderFlag) {
                        orderFlag = false;
                        fragmentManager.beginTransaction().add(R.id.viewContainerId, adminOrderFragment, "3").commit();
                    }
                    nextFragment(adminOrderFragment);
                    break;


                case R.id.reviewNavId:
                    if (myReviewFlag) {
                        myReviewFlag = false;
                        fragmentManager.beginTransaction().add(R.id.viewContainerId, myReviewFragment, "2").commit();
                    }
                    nextFragment(myReviewFragment);
                    break;


                // Profile was added hidden in onCreate, so it only needs showing.
                case R.id.profileNavId:
                    nextFragment(adminProfileFragment);
                    break;
            }
            // Returning true lets the bottom navigation mark the tapped item as selected.
            return true;
        }
    };

    private void nextFragment(Fragment fragment) {
        // Hides the current fragment and shows the target in one transaction. This assumes the
        // target is already added.
        FragmentTransaction ft = fragmentManager.beginTransaction().hide(activeFragment).show(fragment);
        // The slide transitions are set on the incoming fragment before the commit: in from the
        // right, out to the left.
        fragment.setEnterTransition(new Slide(Gravity.RIGHT));
        fragment.setExitTransition(new Slide(Gravity.LEFT));
        ft.commit();
        // activeFragment is updated at once, even though the commit runs later, so the next switch
        // hides this fragment.
        activeFragment = fragment;
    }
}
