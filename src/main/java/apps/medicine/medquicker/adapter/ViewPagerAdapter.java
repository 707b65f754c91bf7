/*
 * FragmentStateAdapter for a ViewPager2 that creates a fresh order-list fragment for each of three
 * positions.
 */
package apps.medicine.medquicker.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import apps.medicine.medquicker.all_fragments.CancelOrderFragment;
import apps.medicine.medquicker.all_fragments.CompleteOrderFragment;
import apps.medicine.medquicker.all_fragments.MyOrderFragment;

/**
 * The three pages of OrderFragment: pending, completed and cancelled orders, in the order of its
 * tab titles.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0, and any position outside 1 and 2, yields MyOrderFragment; ViewPager2 only
        // asks for 0 to getItemCount() - 1.
        switch (position) {
            case 1:
                return new CompleteOrderFragment();
            case 2:
                return new CancelOrderFragment();
            default:
                return new MyOrderFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Raising this count needs a matching case in createFragment, or the extra pages repeat
        // the default.
        return 3;
    }
}
