// Stand-in for Google sign-in: the one sign-in identity of the stand-in service; not the real SDK. A test may set these fields.
package com.google.android.gms.auth.api.signin;

public class StandInGoogleAccount {

    public static String id = "200000000000002";
    public static String givenName = "Stand-In";
    public static String familyName = "User";
    public static String email = "standin.user@example.com";
    public static String photoUrl = "https://example.com/stand-in/google-user.png";

    private StandInGoogleAccount() {
    }

    public static String getDisplayName() {
        return givenName + " " + familyName;
    }
}
