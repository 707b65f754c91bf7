// Stand-in for a chat SDK helper that is told which chat screen is in front: not the real SDK; lets the app's ChatActivity run on this machine.
package im.crisp.client.b.f;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class j {

    private static final j sInstance = new j();

    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    private j() {
    }

    public static j a() {
        return sInstance;
    }

    public void a(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }
}
