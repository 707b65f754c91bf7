/*
 * Draws an order's status timeline, one row per entry in statusList together with its date. Dates
 * come from the shared GlobalVar.gTimelineDates list at the same position, so that list must hold
 * at least as many entries as statusList, in the same order. The last row stands for the current
 * status and shows an animated gif with no connecting line. Earlier rows show a check icon and a
 * line leading to the next row.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.data_model.BasicConfigDataModel;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class TimelineStatusRecyclerViewAdapter extends RecyclerView.Adapter<TimelineStatusRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<BasicConfigDataModel> statusList;

    public TimelineStatusRecyclerViewAdapter(Context mContext, List<BasicConfigDataModel> statusList) {
        this.mContext = mContext;
        this.statusList = statusList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_timeline_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String status = statusList.get(position).getTimelineTitle();
        // Reads the global list by index, so a shorter date list throws IndexOutOfBoundsException
        // during binding.
        String date = GlobalVar.gTimelineDates.get(position);

        // Both branches set the line and the icon because holders are recycled, and a holder that
        // was the last row must get its line back when reused. Example with three statuses: rows 0
        // and 1 get check icons and lines, and row 2 gets the blinking gif and no line.
        if (position == statusList.size() - 1) {
            holder.verticalLineView.setVisibility(View.GONE);
            holder.presentStatusGif.setImageResource(R.drawable.blink_gif);
        } else {
            holder.verticalLineView.setVisibility(View.VISIBLE);
            holder.presentStatusGif.setImageResource(R.drawable.ic_green_checked_icon);
        }

        holder.titleTv.setText(status);
        holder.timelineDateTv.setText(date);
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private View verticalLineView;
        private GifImageView presentStatusGif;
        private TextView timelineDateTv;

        /**
         * Looks up the title, line, status icon and date views once per inflated row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.title_tvId);
            verticalLineView = itemView.findViewById(R.id.verticalLine_viewId);
            presentStatusGif = itemView.findViewById(R.id.presentStatus_gifIv);
            timelineDateTv = itemView.findViewById(R.id.timelineDate_tvId);
        }
    }

}
