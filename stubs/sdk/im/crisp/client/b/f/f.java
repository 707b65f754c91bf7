// Stand-in for a chat SDK helper (dp to px): not the real SDK; lets the app's ChatActivity run on this machine.
package im.crisp.client.b.f;

import android.content.res.Resources;

public final class f {

    private f() {
    }

    public static float a(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
