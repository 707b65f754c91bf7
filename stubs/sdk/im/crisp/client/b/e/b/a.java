// Stand-in for the chat SDK's chat fragment: not the real SDK; shows a plain "Chat" view so the app's ChatActivity runs on this machine.
package im.crisp.client.b.e.b;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class a extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView chatTv = new TextView(requireContext());
        chatTv.setText("Chat");
        chatTv.setGravity(Gravity.CENTER);
        return chatTv;
    }
}
