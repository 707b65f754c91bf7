// Stand-in for the Facebook SDK's AccessTokenTracker: not the real SDK; lets the app's code run on this machine.
package com.facebook;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

    // Weak, so a tracker held by a finished screen does not outlive it.
    private static final List<WeakReference<AccessTokenTracker>> sTrackers = new ArrayList<>();

    public AccessTokenTracker() {
        sTrackers.add(new WeakReference<>(this));
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    static void notifyAll(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        List<AccessTokenTracker> live = new ArrayList<>();
        for (int i = sTrackers.size() - 1; i >= 0; i--) {
            AccessTokenTracker tracker = sTrackers.get(i).get();
            if (tracker == null) {
                sTrackers.remove(i);
            } else {
                live.add(0, tracker);
            }
        }
        for (AccessTokenTracker tracker : live) {
            tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
        }
    }
}
