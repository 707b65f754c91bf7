/*
 * Shows a list of prescriptions as rows with an image and a title. onCreateViewHolder inflates
 * image_title_row and onBindViewHolder fills it from the PrescriptionDataModel at that position.
 * The rows take no clicks and the adapter never changes the list it is given.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.data_model.PrescriptionDataModel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class PrescriptionCheckoutRecyclerViewAdapter extends RecyclerView.Adapter<PrescriptionCheckoutRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     */
    private List<PrescriptionDataModel> prescriptionList;

    public PrescriptionCheckoutRecyclerViewAdapter(Context mContext, List<PrescriptionDataModel> prescriptionList) {
        this.mContext = mContext;
        this.prescriptionList = prescriptionList;
    }

    @NonNull
    @Override
    public PrescriptionCheckoutRecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.image_title_row, parent, false);
        return new PrescriptionCheckoutRecyclerViewAdapter.MyViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull PrescriptionCheckoutRecyclerViewAdapter.MyViewHolder holder, int position) {

        // The file content is used as the image source and the prescription title as the text.
        String prescriptionTitle = prescriptionList.get(position).getPrescriptionTitle();
        String prescriptionImg = prescriptionList.get(position).getFileContent();

        /******* Image *******/
        try {
            // Any exception thrown while starting the load is caught, so the title below is still
            // set.
            Picasso.get().load(prescriptionImg).placeholder(R.drawable.placeholder_image).into(holder.categoryImgIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /******* Text *******/
        holder.categoryTitleTv.setText(GlobalVar.gNullHandler(prescriptionTitle));


    }

    @Override
    public int getItemCount() {
        return prescriptionList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryTitleTv;
        private ImageView categoryImgIv;

        /**
         * The title TextView is looked up by the categoryTitle_ivId id.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            categoryImgIv = itemView.findViewById(R.id.categoryImg_ivId);
            categoryTitleTv = itemView.findViewById(R.id.categoryTitle_ivId);
        }
    }
}
