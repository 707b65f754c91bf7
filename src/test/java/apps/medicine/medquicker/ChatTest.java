/*
 * Checks the chat tab inside MainActivity and the chat library's ChatActivity. The first test logs
 * in from cache and switches the bottom bar to the chat fragment. It checks that an outside
 * messenger view intent is started, that the list shows preset bubbles, and that a sent message is
 * appended. The second test checks that ChatActivity won't start until Crisp.configure has a
 * website id, that its fragment then shows, and that destroying the activity clears the library's
 * static context.
 */
package apps.medicine.medquicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.all_fragments.ChatFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import im.crisp.client.ChatActivity;
import im.crisp.client.Crisp;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J21: the chat tab; J22: the chat box activity over the chat SDK stand-in. */
public class ChatTest extends AppTest {

    /** The text of the row's one visible bubble (the user's own, or the other side's). */
    private static String bubble(RecyclerView rv, int position, int boxId, int textId) {
        // Asserts the bubble box is visible before reading its text. A row showing the other
        // side's box therefore fails, instead of returning hidden text.
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(View.VISIBLE, row.findViewById(boxId).getVisibility());
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private static void layOut(View v) {
        // An exact 1080 by 2000 size gives every requested position room to bind.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 2000);
    }

    @Test
    public void chatTabShowsMessagesAndAppendsTyped() {
        cacheLogin(CUSTOMER, PASSWORD, "3");
        AppCompatActivity main = (AppCompatActivity) Host.start(new Intent(Host.app(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.customBottomBar)).setSelectedItemId(R.id.profileNavId);
        Host.idleFor(300);
        // The chat fragment is found under tag "4" and must be the visible one.
        Fragment chat = main.getSupportFragmentManager().findFragmentByTag("4");
        assertTrue(chat instanceof ChatFragment && chat.isVisible());
        // Opening the tab also starts a view intent to an outside messenger page.
        Intent messenger = Host.nextStarted(2_000);
        assertEquals(Intent.ACTION_VIEW, messenger.getAction());
        assertEquals(Uri.parse("https://m.me/example-page"), messenger.getData());

        RecyclerView rv = chat.getView().findViewById(R.id.my_recycler_view);
        layOut(rv);
        assertEquals("Hi, Please help me with one thing.", bubble(rv, 0, R.id.myChatBox, R.id.myChatId));
        assertEquals("Please state your question here", bubble(rv, 1, R.id.adminChatBox, R.id.adminChatId));

        EditText input = chat.getView().findViewById(R.id.usernameEdtId);
        input.setText("Where is my order?");
        // Fires the send action as a keyboard's send key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.idleFor(100);
        int last = rv.getAdapter().getItemCount() - 1;
        // The typed message lands at position 22, so the list then holds 23 items.
        assertEquals(22, last);
        // The list is laid out again so the new last row is bound before it is read.
        layOut(rv);
        assertEquals("Where is my order?", bubble(rv, last, R.id.myChatBox, R.id.myChatId));
    }

    @Test
    public void chatBoxNeedsConfigureThenShowsChatAndTearsDown() throws Exception {
        // Passing null clears any website id left by another test, so creating the activity must
        // fail with the message naming the configure call.
        Crisp.configure(null);
        try {
            Robolectric.buildActivity(ChatActivity.class).create();
            fail("opened without Crisp.configure");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("Crisp.configure(String websiteID)"));
        }

        Crisp.configure("website-id");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        Host.idleFor(100);
        Fragment chatFragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_chat_placeholder);
        assertTrue(chatFragment instanceof im.crisp.client.b.e.b.a && chatFragment.isVisible());
        // The library's static mContext is read by reflection. It holds the application while the
        // activity lives and is null after destroy.
        Field context = Crisp.class.getDeclaredField("mContext");
        context.setAccessible(true);
        assertEquals(Host.app(), context.get(null));

        controller.pause().stop().destroy();
        assertNull(context.get(null));
    }
}
