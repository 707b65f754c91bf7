/*
 * Shows saved prescriptions, each as a row with image, title, name, gender and age, plus edit,
 * delete and order actions. Edit clears the fragment back stack and opens AddPrescriptionFragment,
 * passing the row's values through nextFragment. Delete asks for confirmation, then
 * deletePrescription calls the server and removes the row once the server answers true. Order asks
 * for confirmation, stores this prescription's id as the only entry in
 * GlobalVar.prescriptionListId and starts VoiceSearchActivity. mContext must be an
 * AppCompatActivity, because edit and nextFragment cast it to reach the support fragment manager.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.VoiceSearchActivity;
import apps.medicine.medquicker.all_fragments.AddPrescriptionFragment;
import apps.medicine.medquicker.data_model.PrescriptionDataModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrescriptionRecyclerViewAdapter extends RecyclerView.Adapter<PrescriptionRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference and shrunk in place by deletePrescription.
     */
    private List<PrescriptionDataModel> prescriptionList;

    public PrescriptionRecyclerViewAdapter(Context mContext, List<PrescriptionDataModel> prescriptionList) {
        this.mContext = mContext;
        this.prescriptionList = prescriptionList;
    }

    @NonNull
    @Override
    public PrescriptionRecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_presctiption_layout, parent, false);
        return new PrescriptionRecyclerViewAdapter.MyViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull PrescriptionRecyclerViewAdapter.MyViewHolder holder, int position) {

        // These locals are captured by the listeners set below, and those listeners are replaced
        // on each bind, so every action uses the data of the row currently bound.
        String prescriptionId = prescriptionList.get(position).getId();
        String prescriptionTitle = prescriptionList.get(position).getPrescriptionTitle();
        String contentPhoto = prescriptionList.get(position).getFileContent();
        String nameTxt = prescriptionList.get(position).getName();
        String age = prescriptionList.get(position).getAge();
        String gender = null;
        try {
            gender = prescriptionList.get(position).getGender();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        /******* Image *******/
        try {
            Picasso.get().load(contentPhoto).placeholder(R.drawable.placeholder_image).into(holder.prescriptionIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /******* Text *******/
        holder.prescriptionTitleTv.setText(GlobalVar.gNullHandler(prescriptionTitle));
        holder.nameTv.setText(GlobalVar.gNullHandler(nameTxt));
        // gender holds a one-based id: "2" maps to gGenderList index 1, while "0" or a negative id
        // leaves the label null. A null or non-numeric value makes parseInt throw
        // NumberFormatException, which is caught, so the label is null there as well.
        String genderTxt = null;
        try {
            int genderId = Integer.parseInt(gender);
            if (genderId > 0) {
                genderTxt = GlobalVar.gGenderList.get(genderId - 1);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.genderTv.setText("Gender: " + GlobalVar.gNullHandler(genderTxt));
        holder.ageTv.setText("Age: " + GlobalVar.gNullHandler(age));


        // gender is reassigned inside the try above, so it is not effectively final; this copy is
        // what the anonymous listener is allowed to capture.
        String finalGender = gender;
        /******* Edit *******/
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // popBackStack only queues a pop, so the count stays fixed during the loop and one
                // pop is queued for each entry that exists now, emptying the stack before the edit
                // fragment is pushed.
                FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                    fm.popBackStack();
                }


                // genderId carries the raw gender string, not the label shown in the row.
                Bundle bundle = new Bundle();
                AddPrescriptionFragment addPrescriptionFragment = new AddPrescriptionFragment();

                bundle.putString("id", prescriptionId);
                bundle.putString("prescriptionTitle", prescriptionTitle);
                bundle.putString("contentPhoto", contentPhoto);
                bundle.putString("name", nameTxt);
                bundle.putString("age", age);
                bundle.putString("genderId", finalGender);

                addPrescriptionFragment.setArguments(bundle);
                nextFragment(addPrescriptionFragment);
            }
        });

        /******* Delete *******/
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog cannot be dismissed by touching outside it; "No" only closes it.
                new AlertDialog.Builder(mContext)
                        .setMessage("Do you want to delete the prescription?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The bound position goes stale once earlier rows are removed
                                int currentPosition = holder.getAdapterPosition();
                                if (currentPosition != RecyclerView.NO_POSITION) {
                                    deletePrescription(prescriptionId, currentPosition);
                                }
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

        /******* Order *******/
        holder.orderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mContext)
                        .setMessage("Do you want to search & add medicines with this prescription?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // A new list replaces the old one, so any id stored earlier is
                                // dropped.
                                GlobalVar.prescriptionListId = new ArrayList<>();
                                GlobalVar.prescriptionListId.add(prescriptionId);

                                Intent intent = new Intent(mContext, VoiceSearchActivity.class);
                                mContext.startActivities(new Intent[]{intent});
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
    }

    /**
     * Deletes on the server, then removes the row locally. The position is taken at confirm time;
     * the row is removed at the index it has when the response arrives.
     */
    private void deletePrescription(String prescriptionId, int position) {
        // The item is captured now so the response can find it again with indexOf, even if other
        // rows have moved.
        PrescriptionDataModel prescription = prescriptionList.get(position);

        // The progress dialog is dismissed on success, on an unsuccessful or false answer, and on
        // failure.
        final ProgressDialog loading = new ProgressDialog(mContext);
        loading.setMessage("Please Wait...");
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        // Only the bearer token is sent here, not the global header map used by other requests.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", GlobalVar.userBearerToken);

        ApiResponse apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        String url = "api/my-prescriptions/delete/" + prescriptionId;
        Call<Boolean> call = apiResponse.getDeleteResponse(headers, url);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful() && Boolean.TRUE.equals(response.body())) {

                    // The row is removed only when the server answers true.
                    int current = prescriptionList.indexOf(prescription);
                    prescriptionList.remove(current);
                    notifyItemRemoved(current);

                    loading.dismiss();
                    Toast.makeText(mContext, "Deleted", Toast.LENGTH_LONG).show();
                    Log.e("TAG", "onResponse: ");
                } else {
                    Log.e("TAG", "onResponse: ");
                    loading.dismiss();
                }
            }

            // On failure the list is left unchanged and only the dialog is closed.
            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                Log.e("TAG", "onFailure: ");
                loading.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return prescriptionList.size();
    }

    /**
     * Replaces whatever is in viewContainerId with the target fragment, with slide transitions set
     * in both directions, and adds the change to the back stack so Back returns to this list.
     */
    private void nextFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.viewContainerId, targetFragment);
        targetFragment.setEnterTransition(new Slide(Gravity.RIGHT));
        targetFragment.setExitTransition(new Slide(Gravity.LEFT));
        ft.addToBackStack(null);
        ft.commit();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView prescriptionTitleTv;
        private TextView nameTv;
        private TextView genderTv;
        private TextView ageTv;

        private ImageView prescriptionIv;
        private TextView editTv;
        private TextView deleteTv;
        private TextView orderTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            prescriptionTitleTv = itemView.findViewById(R.id.prescriptionTitle_tvId);
            nameTv = itemView.findViewById(R.id.name_tvId);
            genderTv = itemView.findViewById(R.id.gender_tvId);
            ageTv = itemView.findViewById(R.id.age_tvId);

            prescriptionIv = itemView.findViewById(R.id.prescription_ivId);
            editTv = itemView.findViewById(R.id.edit_tvId);
            deleteTv = itemView.findViewById(R.id.delete_tvId);
            orderTv = itemView.findViewById(R.id.order_tvId);
        }
    }
}
