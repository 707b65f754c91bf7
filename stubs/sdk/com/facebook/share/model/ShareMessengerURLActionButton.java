// Stand-in for the Facebook SDK's ShareMessengerURLActionButton: not the real SDK; lets the app's code run on this machine.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerURLActionButton {

    private final String mTitle;
    private final Uri mUrl;

    private ShareMessengerURLActionButton(Builder builder) {
        mTitle = builder.mTitle;
        mUrl = builder.mUrl;
    }

    public static class Builder {
        private String mTitle;
        private Uri mUrl;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setUrl(Uri url) {
            mUrl = url;
            return this;
        }

        public ShareMessengerURLActionButton build() {
            return new ShareMessengerURLActionButton(this);
        }
    }
}
