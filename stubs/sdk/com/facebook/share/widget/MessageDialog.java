// Stand-in for the Facebook SDK's MessageDialog: not the real SDK; lets the app's code run on this machine.
// There is no Messenger app here, so show() shows nothing and only logs.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareMessengerGenericTemplateContent;

public final class MessageDialog {

    private MessageDialog() {
    }

    public static void show(Activity activity, ShareMessengerGenericTemplateContent content) {
        Log.e("TAG", "MessageDialog.show: no Messenger app on this device (page " + content.getPageId() + ")");
    }
}
