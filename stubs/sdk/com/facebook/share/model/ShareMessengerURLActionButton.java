// Stand-in for the Facebook SDK's ShareMessengerURLActionButton: not the real SDK; lets the app's code run on this machine.
package com.facebook.share.model;

import android.net.Uri;

// Nothing reads a button back, so the builder keeps none of what it is given.
public final class ShareMessengerURLActionButton {

    private ShareMessengerURLActionButton() {
    }

    public static class Builder {

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public ShareMessengerURLActionButton build() {
            return new ShareMessengerURLActionButton();
        }
    }
}
