/*
 * Shows a chat screen backed by a list of DataModelChat entries and opens an external messaging
 * page. onCreateView inflates the layout, finds the views, launches the external page once, fills
 * chatList with demo entries, attaches a RecyclerviewAdapterChat and registers the listeners.
 * These steps must run in that order because each later step uses fields set by an earlier one.
 * Text submitted from the edit field is appended by addChat, which adds to chatList and then
 * refreshes and scrolls the list. The button opens the same external page again.
 */
package apps.medicine.medquicker.all_fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.all_recycler_view_adapter.RecyclerviewAdapterChat;
import apps.medicine.medquicker.data_model.DataModelChat;

import java.util.ArrayList;

public class ChatFragment extends Fragment {

    /**
     * The root view is kept so that initializeIds and setRecyclerView can look up its children
     * after it is inflated.
     */
    private View view;
    private EditText usernameEdtId;
    private Button facebookChatBtn;
    /**
     * Declared as the base adapter type, since addChat only needs notifyDataSetChanged from it.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<DataModelChat> chatList;
    /**
     * A scratch reference reused for each entry built in setDemoData and addChat; every add stores
     * a new object, so reassigning this field does not change entries already in the list.
     */
    private DataModelChat dataModelChat;
    /**
     * Captured in onCreateView and later used to build the layout manager and the adapter.
     */
    private Context mContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_chat, container, false);
        mContext = getContext();

        initializeIds();

        // The external page opens every time the view is created, before the list is set up; if
        // startActivity throws, for example ActivityNotFoundException when no app handles the URI,
        // the trace is printed and the screen still builds.
        try {
            Uri uri = Uri.parse("https://m.me/example-page");
            Intent goToFacebook = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToFacebook);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must come before setRecyclerView, which passes chatList to the adapter; reversing the
        // two would pass a null chatList.
        setDemoData();

        setRecyclerView();

        // Runs after setRecyclerView because the editor listener calls addChat, which needs both
        // adapter and recyclerView.
        allOnClicks();

        return view;
    }

    /**
     * Only calls super; all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Appends one entry of chat type 1 with the typed text in both the user and admin fields, then
     * redraws. Example: with the 22 demo entries, the first message brings the size to 23 and
     * scrolls to position 22, the new last row.
     */
    private void addChat(String userMsg) {
        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat(userMsg);
        dataModelChat.setAdminChat(userMsg);
        chatList.add(dataModelChat);
        // notifyDataSetChanged rebinds every row rather than only the inserted one.
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(chatList.size() - 1);
    }

    private void allOnClicks() {
        facebookChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same intent as onCreateView; if the launch fails, the trace is printed
                // and the click has no other effect.
                try {
                    Uri uri = Uri.parse("https://m.me/example-page");
                    Intent goToFacebook = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToFacebook);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        usernameEdtId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String userMsg = usernameEdtId.getText().toString();
                addChat(userMsg);
                return true;
            }
        });
    }


    /**
     * Only these two views are looked up here; the RecyclerView is found later in setRecyclerView.
     */
    private void initializeIds() {
        usernameEdtId = view.findViewById(R.id.usernameEdtId);
        facebookChatBtn = view.findViewById(R.id.facebookChat_btnId);
    }


    private void setDemoData() {
        // Assigns a new list, so calling this again would discard any messages added earlier.
        chatList = new ArrayList<>();

        // Twenty-two entries follow, alternating chat type 1 and 2 and starting with 1, which
        // gives eleven of each with the same two strings; the type value reaches the adapter
        // unchanged.
        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(1);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);

        dataModelChat = new DataModelChat();
        dataModelChat.setChatType(2);
        dataModelChat.setMyChat("Hi, Please help me with one thing.");
        dataModelChat.setAdminChat("Please state your question here");
        chatList.add(dataModelChat);
    }

    private void setRecyclerView() {
        recyclerView = view.findViewById(R.id.my_recycler_view);
        // Marks the RecyclerView's own size as independent of its contents, so adding items does
        // not trigger a layout pass of the view itself.
        recyclerView.setHasFixedSize(true);
        // Vertical and not reversed, so the oldest entry sits at the top and addChat's scroll to
        // the last index brings the newest into view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Disabled so the list's scroll events are not passed to a nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new RecyclerviewAdapterChat(mContext, chatList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
