/*
 * Binds a list of sub-category entries to rows, each showing the category name beside the same
 * fixed image. The adapter keeps the caller's list and reads it by position on each bind. Each row
 * plays an entry animation as it is bound.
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
import apps.medicine.medquicker.data_model.category_model.SubCategoryDataModel;

import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class SubCategoryRecyclerViewAdapter extends RecyclerView.Adapter<SubCategoryRecyclerViewAdapter.MyViewHolder> {
    /**
     * Position of the most recently bound row, overwritten on every bind.
     */
    private int lastPosition = -1;
    private Context mContext;
    private List<SubCategoryDataModel> categoryList;

    public SubCategoryRecyclerViewAdapter(Context mContext, List<SubCategoryDataModel> categoryList) {
        this.mContext = mContext;
        this.categoryList = categoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.image_title_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // Every bind plays center_from_left; if the animation fails to load or start, the
            // error is only logged and the row still binds.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        String title = categoryList.get(position).getCategoryName();

        // Every row gets the cat3 drawable; no image is read from the model.
        holder.categoryImgIv.setImageResource(R.drawable.cat3);


        // A null name leaves the row without text, because TextView shows null as empty.
        holder.categoryTitleTv.setText(title);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView categoryImgIv;
        private TextView categoryTitleTv;

        /**
         * Looks up the image and title views once per inflated row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            categoryImgIv = itemView.findViewById(R.id.categoryImg_ivId);
            categoryTitleTv = itemView.findViewById(R.id.categoryTitle_ivId);
        }
    }
}
