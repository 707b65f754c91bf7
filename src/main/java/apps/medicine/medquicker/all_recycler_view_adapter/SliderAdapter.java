/*
 * Feeds a ViewPager2 banner slider: each page shows one BannerDataModel's mobile banner image,
 * loaded by Picasso. Because the adapter keeps no Context, the animation context comes from the
 * ViewPager2 passed to the constructor. The item count equals the banner list size, so an empty
 * list shows no pages.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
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
import apps.medicine.medquicker.data_model.banner_model.BannerDataModel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {

    private List<BannerDataModel> sliderItems;
    private ViewPager2 viewPager2;
    private int lastPosition = -1;


    public SliderAdapter(List<BannerDataModel> sliderItems, ViewPager2 viewPager2) {
        this.sliderItems = sliderItems;
        this.viewPager2 = viewPager2;
    }



    @NonNull
    @Override
    public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the pager's RecyclerView adds the page view itself.
        return new SliderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.slidingimages_layout, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {

        try {
            // The ViewPager2 supplies the Context needed to load the animation. If it is null, the
            // resulting exception is caught and only logged, and the image still loads.
            Context context = viewPager2.getContext();
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        String img = sliderItems.get(position).getMobileBannerImage();

        // Picasso shows the placeholder until the download finishes. A new load into the same
        // ImageView replaces the request from the recycled page's previous banner.
        Picasso.get().load(img).placeholder(R.drawable.placeholder_image).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return sliderItems.size();
    }

    class SliderViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;

        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
        }


    }
}
