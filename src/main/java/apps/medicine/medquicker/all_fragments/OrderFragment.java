/*
 * Shows three order tabs in a ViewPager2 whose pages come from ViewPagerAdapter, with tab titles
 * supplied by TabLayoutMediator from a fixed array. The back icon starts MainActivity as a new
 * activity rather than popping this fragment.
 */
package apps.medicine.medquicker.all_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.adapter.ViewPagerAdapter;
import apps.medicine.medquicker.all_activity.MainActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class OrderFragment extends Fragment {
    private ImageView backIconIv;
    private TabLayout tabLayout;
    private ViewPager2 viewPager2;
    /**
     * Indexed by page position in onConfigureTab, so the adapter must not report more than three
     * pages or the lookup goes out of bounds.
     */
    private String[] tabTitles = {"Pending Orders", "Completed Orders", "Cancel Orders"};

    private int[] tabIcons = new int[]{
            R.drawable.home_vector,
            R.drawable.home_vector,
            R.drawable.home_vector};

    private ViewPagerAdapter pagerAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public OrderFragment() {
    }

    /**
     * Stores the two strings under param1 and param2 for onCreate to read back.
     */
    public static OrderFragment newInstance(String param1, String param2) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backIconIv = view.findViewById(R.id.backIcon_ivId);
        tabLayout = view.findViewById(R.id.fragmentHomeTabLayoutID);
        viewPager2 = view.findViewById(R.id.fragmentHomeViewPagerID);

        // The adapter is given this fragment as its host. It must be set before attach() below,
        // which throws when the pager has no adapter.
        pagerAdapter = new ViewPagerAdapter(this);
        viewPager2.setAdapter(pagerAdapter);

        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Called for each page as the mediator builds the tabs; position 0 gets Pending
                // Orders.
                tab.setText(tabTitles[position]);
            }
        }).attach();

        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity with a plain intent and no flags.
                startActivity(new Intent(getContext(), MainActivity.class));
            }
        });

    }

}
