/*
 * Feeds a ViewPager2 image slider with one page per product photo. onBindViewHolder starts a
 * slide-in animation on each page and loads that photo's content with Picasso. The ViewPager2 is
 * held only for its context when the animation is loaded.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.data_model.product_type_model.product_details_model.ProductPhotoInfo;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductDetailsSliderAdapter extends RecyclerView.Adapter<ProductDetailsSliderAdapter.SliderViewHolder> {

    private List<ProductPhotoInfo> sliderItems;
    /**
     * Held only to supply a context to AnimationUtils.
     */
    private ViewPager2 viewPager2;
    private int lastPosition = -1;

    public ProductDetailsSliderAdapter(List<ProductPhotoInfo> sliderItems, ViewPager2 viewPager2) {
        this.sliderItems = sliderItems;
        this.viewPager2 = viewPager2;
    }

    @NonNull
    @Override
    public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SliderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slidingimages_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {

        /***** Start Animation *****/
        try {
            // Runs on every bind, so each page replays the animation when it is bound again; a
            // failure is only logged.
            Animation startAnimation = AnimationUtils.loadAnimation(viewPager2.getContext(), R.anim.center_from_left);
            holder.itemView.startAnimation(startAnimation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        // This read is not guarded, unlike the image load below, so each photo info must carry
        // photo data.
        String image = sliderItems.get(position).getProductPhotoData().getContent();

        /******* Image *******/
        try {
            // A placeholder shows until Picasso finishes loading; an exception while starting the
            // load is caught and printed.
            Picasso.get().load(image).placeholder(R.drawable.placeholder_image).into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("sliderItems", "onBindViewHolder: "+sliderItems.size() );
    }

    @Override
    public int getItemCount() {
        return sliderItems.size();
    }

    class SliderViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
