/*
 * Shows categories as image-and-title rows and opens SubCategoryActivity for the tapped one. The
 * adapter keeps the list given at construction and reads each row's icon, name and slug from it at
 * bind time. A tap sends that name and slug, the row's position and the slug_type string passed to
 * the constructor, which every row passes on unchanged.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.SubCategoryActivity;
import apps.medicine.medquicker.data_model.category_model.CategoryDataModel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so a later change to this list reaches the rows only after a notify call
     * on the adapter.
     */
    private List<CategoryDataModel> categoryList;
    private String slug_type;

    //animation
    private int lastPosition = -1;

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryTitleTv;
        private ImageView categoryImgIv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryImgIv = itemView.findViewById(R.id.categoryImg_ivId);
            categoryTitleTv = itemView.findViewById(R.id.categoryTitle_ivId);
        }
    }

    public CategoryRecyclerViewAdapter(Context context, List<CategoryDataModel> categoryList, String slug_type) {
        this.mContext = context;
        this.categoryList = categoryList;
        this.slug_type = slug_type;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.image_title_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        //animation
        try {
            // Every bind replays the slide-in animation, also when rows scroll back into view;
            // load errors are logged and binding goes on.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.center_from_left);

            //will set the above animation all recycler view item
            holder.itemView.startAnimation(animation);

            //position variable will be set as last position
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }


        //reading category data
        String icon = categoryList.get(position).getIcon();
        String title = categoryList.get(position).getCategoryName();
        String slug = categoryList.get(position).getSlug();

        //using picasso to set image
        try {
            // Loads asynchronously and shows the placeholder until the icon arrives; the catch
            // only covers errors raised while the request is built.
            Picasso.get()
                    .load(icon)
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.categoryImgIv);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //set the category title, handling null
        holder.categoryTitleTv.setText(GlobalVar.gNullHandler(title));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the raw title, not the null-handled text shown in the row,
                // and position is the index at bind time; no FLAG_ACTIVITY_NEW_TASK is set, so
                // mContext should be an Activity.
                Intent intent = new Intent(mContext, SubCategoryActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("slug", slug);
                intent.putExtra("current_position", position);
                intent.putExtra("slug_type", slug_type);
                mContext.startActivities(new Intent[]{intent});
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list passed to the constructor.
        return categoryList.size();
    }
}
