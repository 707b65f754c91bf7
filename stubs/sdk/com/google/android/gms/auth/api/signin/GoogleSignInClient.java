// Stand-in for Google sign-in's GoogleSignInClient: not the real SDK; lets the app's code run on this machine.
// The sign-in Intent carries the stand-in account (StandInGoogleAccount) as extras: handed back as the
// result data, it signs that account in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";
    static final String EXTRA_ID = "id";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_DISPLAY_NAME = "displayName";
    static final String EXTRA_GIVEN_NAME = "givenName";
    static final String EXTRA_FAMILY_NAME = "familyName";
    static final String EXTRA_PHOTO_URL = "photoUrl";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_ID, StandInGoogleAccount.id);
        intent.putExtra(EXTRA_EMAIL, StandInGoogleAccount.email);
        intent.putExtra(EXTRA_DISPLAY_NAME, StandInGoogleAccount.getDisplayName());
        intent.putExtra(EXTRA_GIVEN_NAME, StandInGoogleAccount.givenName);
        intent.putExtra(EXTRA_FAMILY_NAME, StandInGoogleAccount.familyName);
        intent.putExtra(EXTRA_PHOTO_URL, StandInGoogleAccount.photoUrl);
        return intent;
    }
}
