/*
 * Shows category entries built from local MedicineDataModel items as rows with a circular image
 * and a title. Each item supplies a drawable resource id and a name, and each bind also plays a
 * slide-in animation.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.data_model.MedicineDataModel;

import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class FeatureRecyclerViewAdapter extends RecyclerView.Adapter<FeatureRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;

    private List<MedicineDataModel> list;

    /**
     * Position of the last bound row, -1 before the first bind.
     */
    private int lastPosition = -1;

    public FeatureRecyclerViewAdapter(Context mContext, List<MedicineDataModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.image_title_row, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        try {
            // The conditional picks center_from_left either way, so the animation runs on every
            // bind; if loading it fails, the error is logged and binding continues.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        int image = list.get(position).getImage();
        String name = list.get(position).getName();

        // The image is a drawable resource id set directly into the CircularImageView.
        holder.categoryImgIv.setImageResource(image);
        holder.categoryTitleTv.setText(name);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryTitleTv;
        private CircularImageView categoryImgIv;

        /**
         * In image_title_row, the image is found by categoryImg_ivId and the title TextView by
         * categoryTitle_ivId.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            categoryImgIv = itemView.findViewById(R.id.categoryImg_ivId);
            categoryTitleTv = itemView.findViewById(R.id.categoryTitle_ivId);
        }
    }

}
