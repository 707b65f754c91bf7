/*
 * Builds the order progress screen from its arguments and two shared lists. The back arrow pops
 * the back stack. The header shows the order id and, for flag "2", a cancelled label. The
 * RecyclerView gets a fresh list of status steps: the leading entries of GlobalVar.gStatusList,
 * with the count capped by both the parsed status and the number of timeline dates. Both shared
 * lists must be filled before the view is created, because they are read once here and not watched
 * afterwards.
 */
package apps.medicine.medquicker.all_fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_recycler_view_adapter.TimelineStatusRecyclerViewAdapter;
import apps.medicine.medquicker.data_model.BasicConfigDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An order's timeline: the status steps of GlobalVar.gStatusList up to the order's status
 * (argument "status", 1-based), dated from GlobalVar.gTimelineDates, which the caller fills. The
 * adapter reads one date per row, so the steps are cut to the number of dates.
 */
public class TimelineFragment extends Fragment {

    /**
     * Taken from getActivity() in onViewCreated and used only for the adapter and the layout
     * manager; it is null until then.
     */
    private Context mContext;
    /**
     * Read from the arguments bundle. Each stays null when the bundle or its key is missing, and
     * the code below handles null for all three.
     */
    private String status, orderId, statusFlag;

    public TimelineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeline, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here rather than kept from construction: getActivity() is only non-null while the
        // fragment is attached, and it is attached by the time onViewCreated runs.
        mContext = getActivity();

        if (getArguments() != null) {
            status = getArguments().getString("status");
            orderId = getArguments().getString("orderId");
            // "0" pending, "1" completed, "2" cancelled (OrderRecyclerViewAdapter's flag)
            statusFlag = getArguments().getString("statusFlag");
        }

        ImageView backIconIv = view.findViewById(R.id.timelineBack_ivId);
        TextView timelineOrderIdTv = view.findViewById(R.id.timelineOrderId_tvId);
        TextView cancelledTv = view.findViewById(R.id.timelineCancelled_tvId);
        RecyclerView timelineRv = view.findViewById(R.id.timeline_rvId);

        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the top back stack entry, which returns to the screen that added this
                // fragment, as long as it was added with addToBackStack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        timelineOrderIdTv.setText("ID # " + GlobalVar.gNullHandler(orderId));
        // "2".equals(...) gives false for a null flag, so a missing argument hides the label
        // instead of throwing.
        cancelledTv.setVisibility("2".equals(statusFlag) ? View.VISIBLE : View.GONE);

        int statusNo;
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing "status"
            // falls into the catch below.
            statusNo = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            // Fallback: an unreadable status shows one step for every timeline date.
            statusNo = GlobalVar.gTimelineDates.size();
        }
        // The step count is the smallest of the three values. For example, status "4" with 3 dates
        // and 6 known statuses gives end = 3. A status of "0" or a negative number gives end <= 0,
        // so the list is empty.
        int end = Math.min(Math.min(statusNo, GlobalVar.gTimelineDates.size()), GlobalVar.gStatusList.size());

        List<BasicConfigDataModel> stepList = new ArrayList<>();
        // Copies the first end statuses in order, so the adapter receives its own list and not the
        // shared gStatusList.
        for (int i = 0; i < end; i++) {
            stepList.add(GlobalVar.gStatusList.get(i));
        }

        TimelineStatusRecyclerViewAdapter timelineAdapter = new TimelineStatusRecyclerViewAdapter(mContext, stepList);
        timelineRv.setLayoutManager(new LinearLayoutManager(mContext));
        timelineRv.setAdapter(timelineAdapter);
    }
}
