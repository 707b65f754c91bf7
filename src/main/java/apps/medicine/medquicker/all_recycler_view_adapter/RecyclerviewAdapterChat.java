/*
 * Shows a chat conversation, one message per row, with each table_row holding both a user card and
 * an admin card. On bind, the row's chatType decides which card is visible and which text it
 * shows. The other card is hidden, so each row looks like a single bubble.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.data_model.DataModelChat;

import java.util.ArrayList;

public class RecyclerviewAdapterChat extends RecyclerView.Adapter<RecyclerviewAdapterChat.VocabularyTableViewHolder> {

    private Context mContext;
    private ArrayList<DataModelChat> chatDataModelList;


    private ArrayList<Integer> chatTypeList;

    private int lastPosition = -1;
    private boolean flag = true;
    private ArrayList<Integer> clickPosList = new ArrayList<>();


    public RecyclerviewAdapterChat(Context mContext, ArrayList<DataModelChat> chatDataModelList) {
        this.mContext = mContext;
        this.chatDataModelList = chatDataModelList;

    }

    @NonNull
    @Override
    public VocabularyTableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated with the parent's context rather than mContext, and attachToRoot is
        // false because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_row, parent, false);
        return new VocabularyTableViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull VocabularyTableViewHolder holder, final int position) {

        try {
            // The same animation runs for every bound row. Failures are only logged.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }

        CardView adminChatBox = holder.adminChatBox;
        CardView myChatBox = holder.myChatBox;
        TextView myChat = holder.myChat;
        TextView adminChat = holder.adminChat;

        int chatType = chatDataModelList.get(position).getChatType();
        String adminChatText = chatDataModelList.get(position).getAdminChat();
        String myChatText = chatDataModelList.get(position).getMyChat();

        Log.e("sdfsd", "onBindViewHolder: " + position);

        // In Java, % keeps the sign of the left operand. Example: chatType 3 gives 1 and shows the
        // user card; 4 gives 0 and shows the admin card; -3 gives -1 and also shows the admin
        // card.
        if(chatType%2 == 1){
            // Both cards get a visibility on every bind because a recycled holder may have shown
            // the other kind of message. Only the visible card's text is updated.
            adminChatBox.setVisibility(View.GONE);
            myChatBox.setVisibility(View.VISIBLE);
            myChat.setText(myChatText);
        }else{
            adminChatBox.setVisibility(View.VISIBLE);
            myChatBox.setVisibility(View.GONE);
            adminChat.setText(adminChatText);
        }

    }


    @Override
    public int getItemCount() {

        // One row per DataModelChat, in list order.
        return chatDataModelList.size();
    }


    class VocabularyTableViewHolder extends RecyclerView.ViewHolder {

        private TextView myChat, adminChat;
        private CardView myChatBox, adminChatBox;


        public VocabularyTableViewHolder(@NonNull View itemView) {
            super(itemView);

            myChat = itemView.findViewById(R.id.myChatId);
            adminChat = itemView.findViewById(R.id.adminChatId);

            myChatBox = itemView.findViewById(R.id.myChatBox);
            adminChatBox = itemView.findViewById(R.id.adminChatBox);
        }

    }

}
