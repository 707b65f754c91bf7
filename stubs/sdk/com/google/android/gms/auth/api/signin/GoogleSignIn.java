// Stand-in for Google sign-in's GoogleSignIn: not the real SDK; lets the app's code run on this machine.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    // Status code of a sign-in the user cancelled.
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount sLastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInClient.EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String photoUrl = data.getStringExtra(GoogleSignInClient.EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(GoogleSignInClient.EXTRA_ID),
                data.getStringExtra(GoogleSignInClient.EXTRA_EMAIL),
                data.getStringExtra(GoogleSignInClient.EXTRA_DISPLAY_NAME),
                data.getStringExtra(GoogleSignInClient.EXTRA_GIVEN_NAME),
                data.getStringExtra(GoogleSignInClient.EXTRA_FAMILY_NAME),
                photoUrl == null ? null : Uri.parse(photoUrl));
        sLastSignedInAccount = account;
        return Tasks.forResult(account);
    }

    /**
     * Ignores the context and gives only the account last read by getSignedInAccountFromIntent in
     * this process, unlike Google sign-in, which reads the stored sign-in.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastSignedInAccount;
    }
}
