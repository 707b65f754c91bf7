/*
 * Hosts a chat screen. onCreate asserts a prerequisite, sets a theme, inflates the layout, fits
 * the content area to the system bars and adds the chat fragment only on a fresh start. Resume and
 * focus changes reapply layout flags that let content draw under the system bars. onPostResume
 * passes the activity to j.a().a, and onDestroy calls Crisp.c().
 */
package im.crisp.client;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import im.crisp.client.b.f.f;
import im.crisp.client.b.f.j;
import im.crisp.client.b.f.o;

import org.junit.Assert;

/**
 * An activity that embeds a chat box.
 */
public final class ChatActivity extends AppCompatActivity {

    /**
     * The flags lay the window out as if the status bar were absent while keeping insets stable;
     * the inset handling in onCreate then keeps content clear of the bars.
     */
    private void setImmersiveMode() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void addChatFragment() {
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        final im.crisp.client.b.e.b.a chatFragment = new im.crisp.client.b.e.b.a();
        // The fragment goes into a view of the inflated layout, so this must run after
        // setContentView.
        transaction.add(R.id.fragment_chat_placeholder, chatFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // assertNotNull throws AssertionError when Crisp.b() returns null, so onCreate stops
        // before any theme or view is set.
        Assert.assertNotNull("Crisp ChatBox SDK has not been configured yet. Please make sure to call Crisp.configure(String websiteID) first!", Crisp.b());
        Crisp.a(this.getApplicationContext());
        // Set before setContentView so the inflated views pick up this theme.
        this.setTheme(o.b());
        this.setContentView(R.layout.crisp_activity_chat);
        final FrameLayout contentLayout = this.findViewById(R.id.content_chat);
        // Before Lollipop, the view fits system windows itself and its top margin is set from
        // f.a(-24).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            contentLayout.setFitsSystemWindows(true);
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.topMargin = (int) f.a(-24);
            contentLayout.setLayoutParams(layoutParams);
        } else {
            // Pads left, right and bottom but not top, then forwards only the top inset: with
            // insets left 0, top 72, right 0, bottom 126, padding becomes (0, 0, 0, 126) and
            // children receive (0, 72, 0, 0).
            ViewCompat.setOnApplyWindowInsetsListener(contentLayout, (v, insets) -> {
                contentLayout.setPadding(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                return insets.replaceSystemWindowInsets(0, insets.getSystemWindowInsetTop(), 0, 0);
            });
        }
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            this.addChatFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Crisp.c();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        j.a().a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setImmersiveMode();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // hasFocus is not checked, so the flags are reapplied on both gaining and losing focus.
        this.setImmersiveMode();
    }

}
