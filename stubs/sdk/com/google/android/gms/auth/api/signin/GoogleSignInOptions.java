// Stand-in for Google sign-in's GoogleSignInOptions: not the real SDK; lets the app's code run on this machine.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }
}
