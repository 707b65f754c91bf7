// Stand-in for the Facebook SDK's FacebookCallback: not the real SDK; lets the app's code run on this machine.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
