// Stand-in for Google sign-in's GoogleSignInAccount: not the real SDK; lets the app's code run on this machine.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String mId;
    private final String mEmail;
    private final String mDisplayName;
    private final String mGivenName;
    private final String mFamilyName;
    private final Uri mPhotoUrl;

    GoogleSignInAccount(String id, String email, String displayName, String givenName, String familyName, Uri photoUrl) {
        mId = id;
        mEmail = email;
        mDisplayName = displayName;
        mGivenName = givenName;
        mFamilyName = familyName;
        mPhotoUrl = photoUrl;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }
}
