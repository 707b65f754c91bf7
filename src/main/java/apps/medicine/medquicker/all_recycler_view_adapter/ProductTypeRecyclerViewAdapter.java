/*
 * Shows categories as image-and-title rows. A tap on a row opens AllProductsActivity with a search
 * path built from that category's slug. onBindViewHolder plays the entry animation, starts the
 * Picasso image load, sets the title and attaches a click listener. The listener captures this
 * bind's slug.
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
import apps.medicine.medquicker.all_activity.AllProductsActivity;
import apps.medicine.medquicker.data_model.category_model.CategoryDataModel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductTypeRecyclerViewAdapter extends RecyclerView.Adapter<ProductTypeRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<CategoryDataModel> categoryList;

    private int lastPosition = -1;


    public ProductTypeRecyclerViewAdapter(Context mContext, List<CategoryDataModel> categoryList) {
        this.mContext = mContext;
        this.categoryList = categoryList;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;

        v = LayoutInflater.from(mContext).inflate(R.layout.image_title_row, parent, false);

        return new MyViewHolder(v);
    }





    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            // The same center_from_left animation is loaded whichever branch is taken.
            // lastPosition only records the last bound position.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }


        String categoryImg = categoryList.get(position).getIcon();
        String categoryName = categoryList.get(position).getCategoryName();
        String slug = categoryList.get(position).getSlug();

        // The load runs inside a try, so an exception while starting the image request cannot stop
        // the title and click listener below from being set. The placeholder shows until the image
        // arrives.
        try {
            Picasso.get().load(categoryImg).placeholder(R.drawable.placeholder_image).into(holder.categoryImgIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The category name goes through GlobalVar.gNullHandler before it is displayed.
        holder.categoryTitleTv.setText(GlobalVar.gNullHandler(categoryName));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, AllProductsActivity.class);
                // The extra is a relative path with an empty keyword, a limit of 30 and the slug
                // as product-type. The slug is concatenated as is. The path ends with "page=" and
                // no value. Example: slug "syrup" gives
                // "api/products/search?keyword=&limit=30&product-type=syrup&page=".
                intent.putExtra("allProductApi", "api/products/search?keyword=&limit=30&product-type=" + slug + "&page=");
                // startActivities with a one-element array launches just this one activity.
                mContext.startActivities(new Intent[]{intent});
            }
        });

    }

    @Override
    public int getItemCount() {

        return categoryList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView categoryImgIv;
        private TextView categoryTitleTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            categoryImgIv = itemView.findViewById(R.id.categoryImg_ivId);
            categoryTitleTv = itemView.findViewById(R.id.categoryTitle_ivId);

        }
    }
}
