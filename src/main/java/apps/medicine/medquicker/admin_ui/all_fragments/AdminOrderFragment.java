/*
 * Sets up the tabbed order screen: onViewCreated gives a ViewPager2 an inline adapter that creates
 * one fragment per page, then links the pager to the TabLayout. tabTitles supplies both the page
 * count and each tab's label.
 */
package apps.medicine.medquicker.admin_ui.all_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import apps.medicine.medquicker.R;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * The delivery person's orders, one tab each: running, completed and cancelled.
 */
public class AdminOrderFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager2;
    /**
     * Its length sets the page count, and its order must match createFragment's positions: 0
     * running, 1 completed, 2 cancelled.
     */
    private String[] tabTitles = {"Running Orders", "Completed Orders", "Cancel Orders"};

    public AdminOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.adminOrderTabLayoutId);
        viewPager2 = view.findViewById(R.id.adminOrderViewPagerId);

        // Passing this fragment puts the pages under its child fragment manager and ties them to
        // its lifecycle.
        viewPager2.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Positions run from 0 to getItemCount() - 1; any position other than 1 or 2 gets
                // AdminMyOrderFragment.
                switch (position) {
                    case 1:
                        return new AdminCompleteOrderFragment();
                    case 2:
                        return new AdminCancelOrderFragment();
                    default:
                        return new AdminMyOrderFragment();
                }
            }

            @Override
            public int getItemCount() {
                return tabTitles.length;
            }
        });

        // Must come after setAdapter, because attach throws if the ViewPager2 has no adapter; the
        // mediator creates one tab per page and keeps selection in sync both ways.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitles[position]);
            }
        }).attach();
    }
}
