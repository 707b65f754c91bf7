// Stand-in for the Facebook SDK's LoginButton: not the real SDK; lets the app's code run on this machine.
// A click signs in the stand-in account (StandInFacebookAccount) at once: no sign-in screen.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    private FacebookCallback<LoginResult> mCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
    }

    // The stand-in account grants every permission: nothing to keep.
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        AccessToken.setCurrentAccessToken(new AccessToken());
        if (mCallback != null) {
            mCallback.onSuccess(new LoginResult());
        }
        return true;
    }
}
