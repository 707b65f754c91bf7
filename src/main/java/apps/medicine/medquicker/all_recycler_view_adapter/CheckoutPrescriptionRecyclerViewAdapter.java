/*
 * Shows the user's prescriptions as checkable cards at checkout and keeps the choice in shared
 * GlobalVar state rather than in the adapter. Each row binds an image, a title, the patient's name
 * and age, and a gender label mapped from a numeric code. Its checkbox is restored from the item's
 * own selected flag or from GlobalVar.prescriptionListId. Ticking or unticking updates that list,
 * GlobalVar.prescriptionId and GlobalVar.storePrescriptionList directly, so other screens read the
 * selection from there.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.data_model.PrescriptionDataModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CheckoutPrescriptionRecyclerViewAdapter extends RecyclerView.Adapter<CheckoutPrescriptionRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<PrescriptionDataModel> prescriptionList;
    private RadioButton lastCheckedRB = null;

    public CheckoutPrescriptionRecyclerViewAdapter(Context mContext, List<PrescriptionDataModel> prescriptionList) {
        this.mContext = mContext;
        this.prescriptionList = prescriptionList;
        // Creating an adapter starts the shared selection list afresh, so ids ticked under an
        // earlier adapter are dropped; the list must exist before any bind calls contains on it.
        GlobalVar.prescriptionListId = new ArrayList<>();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_checkout_presctiption, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final String id = prescriptionList.get(position).getId();
        String prescriptionTitle = prescriptionList.get(position).getPrescriptionTitle();
        String fileContent = prescriptionList.get(position).getFileContent();
        String name = prescriptionList.get(position).getName();
        String age = prescriptionList.get(position).getAge();
        String gender = null;
        boolean isSelected = prescriptionList.get(position).isSelected();
        try {
            gender = prescriptionList.get(position).getGender();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            // Picasso loads the prescription file content asynchronously and shows the placeholder
            // until it arrives; any exception is printed so the rest of the row still binds.
            Picasso.get().load(fileContent).placeholder(R.drawable.placeholder_image).into(holder.prescriptionIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.prescriptionTitleTv.setText(GlobalVar.gNullHandler(prescriptionTitle));
        holder.nameTv.setText(GlobalVar.gNullHandler(name));
        String myGender = null;
        // The gender text is a 1-based code into GlobalVar.gGenderList: "2" picks index 1, while
        // "0", a negative number, or null or non-numeric text (parseInt throws
        // NumberFormatException) leaves myGender null for gNullHandler to format.
        try {
            int genderId = Integer.parseInt(gender);
            if (genderId > 0) {
                myGender = GlobalVar.gGenderList.get(genderId - 1);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.genderTv.setText(GlobalVar.gNullHandler(myGender));
        holder.ageTv.setText("Age: " + GlobalVar.gNullHandler(age));

        // a recycled checkbox shows this row's choice: stored before, or ticked here
        if (isSelected || GlobalVar.prescriptionListId.contains(id)){
            holder.prescCheckBox.setChecked(true);
        } else {
            holder.prescCheckBox.setChecked(false);
        }


        // Ticking sets the single current prescriptionId and also appends to prescriptionListId.
        // Unticking takes the id out of prescriptionListId again and removes entries from
        // storePrescriptionList.
        holder.prescCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked here is the new
                // state and true means the user has just ticked it.
                if (holder.prescCheckBox.isChecked()){
                    GlobalVar.prescriptionId = id;
                    GlobalVar.prescriptionListId.add(id);
                }else {
                    // remove(Object) takes out the first matching id only; the id captured when
                    // the row was bound is used, not the holder's current position.
                    GlobalVar.prescriptionListId.remove(id);
                    for (int i = 0; i < GlobalVar.storePrescriptionList.size(); i++) {

                        // Stored prescriptions are matched to this row by a case-insensitive
                        // comparison of ids.
                        if (id.equalsIgnoreCase(GlobalVar.storePrescriptionList.get(i).getId())){
                            GlobalVar.storePrescriptionList.remove(i);
                        }
                    }
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return prescriptionList.size();
    }

    /**
     * Looks up the row's views once per inflated layout so binding does not search the view tree
     * again; the checkbox is found under radio_btnId.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView prescriptionTitleTv, nameTv, genderTv, ageTv;
        private ImageView prescriptionIv;
        private CheckBox prescCheckBox;


        public MyViewHolder(View itemView) {
            super(itemView);

            prescriptionTitleTv = itemView.findViewById(R.id.prescriptionTitle_tvId);
            nameTv = itemView.findViewById(R.id.name_tvId);
            genderTv = itemView.findViewById(R.id.gender_tvId);
            ageTv = itemView.findViewById(R.id.age_tvId);
            prescriptionIv = itemView.findViewById(R.id.prescription_ivId);
            prescCheckBox = itemView.findViewById(R.id.radio_btnId);

        }
    }


}
