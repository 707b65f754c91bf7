// Stand-in for a chat SDK helper that is told which chat screen is in front: not the real SDK; lets the app's ChatActivity run on this machine.
package im.crisp.client.b.f;

import android.app.Activity;

public final class j {

    private static final j sInstance = new j();

    private j() {
    }

    public static j a() {
        return sInstance;
    }

    // Nothing here asks which screen is in front, so it is not kept.
    public void a(Activity activity) {
    }
}
