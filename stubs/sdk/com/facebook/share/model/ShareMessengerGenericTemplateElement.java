// Stand-in for the Facebook SDK's ShareMessengerGenericTemplateElement: not the real SDK; lets the app's code run on this machine.
package com.facebook.share.model;

import android.net.Uri;

// Nothing reads an element back, so the builder keeps none of what it is given.
public final class ShareMessengerGenericTemplateElement {

    private ShareMessengerGenericTemplateElement() {
    }

    public static class Builder {

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            return this;
        }

        public ShareMessengerGenericTemplateElement build() {
            return new ShareMessengerGenericTemplateElement();
        }
    }
}
