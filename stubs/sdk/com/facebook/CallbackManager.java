// Stand-in for the Facebook SDK's CallbackManager: not the real SDK; lets the app's code run on this machine.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // The stand-in's login button answers its callback at once, so no result comes back here.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
