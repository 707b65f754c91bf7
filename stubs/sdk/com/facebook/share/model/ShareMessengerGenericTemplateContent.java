// Stand-in for the Facebook SDK's ShareMessengerGenericTemplateContent: not the real SDK; lets the app's code run on this machine.
package com.facebook.share.model;

public final class ShareMessengerGenericTemplateContent {

    private final String mPageId;

    private ShareMessengerGenericTemplateContent(Builder builder) {
        mPageId = builder.mPageId;
    }

    public String getPageId() {
        return mPageId;
    }

    public static class Builder {
        private String mPageId;

        public Builder setPageId(String pageId) {
            mPageId = pageId;
            return this;
        }

        public ShareMessengerGenericTemplateContent build() {
            return new ShareMessengerGenericTemplateContent(this);
        }
    }
}
