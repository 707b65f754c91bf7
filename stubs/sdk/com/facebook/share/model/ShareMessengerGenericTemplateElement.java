// Stand-in for the Facebook SDK's ShareMessengerGenericTemplateElement: not the real SDK; lets the app's code run on this machine.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareMessengerGenericTemplateElement {

    private final String mTitle;
    private final String mSubtitle;
    private final Uri mImageUrl;
    private final ShareMessengerURLActionButton mButton;

    private ShareMessengerGenericTemplateElement(Builder builder) {
        mTitle = builder.mTitle;
        mSubtitle = builder.mSubtitle;
        mImageUrl = builder.mImageUrl;
        mButton = builder.mButton;
    }

    public static class Builder {
        private String mTitle;
        private String mSubtitle;
        private Uri mImageUrl;
        private ShareMessengerURLActionButton mButton;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            mSubtitle = subtitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            mButton = button;
            return this;
        }

        public ShareMessengerGenericTemplateElement build() {
            return new ShareMessengerGenericTemplateElement(this);
        }
    }
}
