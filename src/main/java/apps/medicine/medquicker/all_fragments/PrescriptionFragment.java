/*
 * Lists the user's prescriptions and opens a form for a new one. onViewCreated wires the add
 * button, then getPrescriptionList fetches api/my-prescriptions with the user token. It turns each
 * element of "data" into a PrescriptionDataModel through getText. showList runs after every
 * outcome, so the empty-state container shows even after a failed or empty load.
 */
package apps.medicine.medquicker.all_fragments;

import android.content.Context;
import android.os.Bundle;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_recycler_view_adapter.PrescriptionRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.PrescriptionDataModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's prescriptions from api/my-prescriptions; the add button opens
 * AddPrescriptionFragment in the main container.
 */
public class PrescriptionFragment extends Fragment {

    private Context mContext;
    private RecyclerView prescriptionRv;
    private LinearLayout noPrescriptionContainer;
    private Button addPrescriptionBtn;
    /**
     * Recreated at the start of each load, then read by showList and handed to the adapter.
     */
    private List<PrescriptionDataModel> prescriptionList;

    public PrescriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prescription, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The row adapter casts its context to AppCompatActivity, so the activity is used here.
        mContext = getActivity();

        prescriptionRv = view.findViewById(R.id.prescription_rvId);
        noPrescriptionContainer = view.findViewById(R.id.noPrescriptionFound_containerId);
        addPrescriptionBtn = view.findViewById(R.id.addPrescription_btnId);

        addPrescriptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No arguments: AddPrescriptionFragment treats any arguments bundle as edit mode.
                AddPrescriptionFragment addPrescriptionFragment = new AddPrescriptionFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.viewContainerId, addPrescriptionFragment);
                // The form slides in from the right and slides out to the left.
                addPrescriptionFragment.setEnterTransition(new Slide(Gravity.RIGHT));
                addPrescriptionFragment.setExitTransition(new Slide(Gravity.LEFT));
                // Adding to the back stack lets Back return here, and the view is then recreated,
                // which reloads the list in onViewCreated.
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        getPrescriptionList();
    }

    private void getPrescriptionList() {
        prescriptionList = new ArrayList<>();
        HashMap<String, String> myHeaders = new HashMap<>();
        myHeaders.put("Content-Type", "application/json");
        myHeaders.put("Authorization", GlobalVar.userBearerToken);

        ApiResponse apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);
        apiResponse.getMyPrescriptionResponse(myHeaders).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can arrive after the fragment has left its activity. Stopping here
                // keeps showList from touching a fragment that is no longer added.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // Gson returns null when "data" is absent, which leaves the list empty and
                    // shows the empty-state container.
                    JsonArray dataArray = response.body().getAsJsonArray("data");
                    if (dataArray != null) {
                        for (JsonElement dataElement : dataArray) {
                            JsonObject dataObject = dataElement.getAsJsonObject();

                            PrescriptionDataModel prescription = new PrescriptionDataModel();
                            // getText maps a missing or JSON-null field to null instead of
                            // throwing, so incomplete entries still become rows.
                            prescription.setId(getText(dataObject, "id"));
                            prescription.setPrescriptionTitle(getText(dataObject, "prescription_title"));
                            prescription.setName(getText(dataObject, "patient_name"));
                            prescription.setAge(getText(dataObject, "patient_age"));
                            prescription.setGender(getText(dataObject, "patient_gender_id"));
                            prescription.setFileContent(getText(dataObject, "file_content"));
                            prescription.setStatus(getText(dataObject, "status"));
                            prescription.setCreated_at(getText(dataObject, "created_at"));
                            prescriptionList.add(prescription);
                        }
                    }
                    showList();
                } else {
                    Log.e("TAG", "onResponse: " + response.code());
                    // A non-successful HTTP reply still calls showList, so the empty-state
                    // container appears.
                    showList();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("TAG", "onFailure: " + t.getLocalizedMessage());
                // The failure path checks isAdded for the same reason as the success path.
                if (isAdded()) {
                    showList();
                }
            }
        });
    }

    private void showList() {
        if (prescriptionList.size() > 0) {
            noPrescriptionContainer.setVisibility(View.GONE);
        } else {
            noPrescriptionContainer.setVisibility(View.VISIBLE);
        }
        // Every call builds a new adapter and layout manager over the current list.
        PrescriptionRecyclerViewAdapter prescriptionAdapter = new PrescriptionRecyclerViewAdapter(mContext, prescriptionList);
        prescriptionRv.setLayoutManager(new LinearLayoutManager(mContext));
        prescriptionRv.setAdapter(prescriptionAdapter);
    }

    /**
     * The value of key as text, or null when it is missing or JSON null.
     */
    private String getText(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // getAsString also turns numbers into text, so an id of 12 becomes "12".
        return element.getAsString();
    }
}
