// Stand-in for the Facebook SDK's AccessToken: not the real SDK; lets the app's code run on this machine.
package com.facebook;

public final class AccessToken {

    private static AccessToken sCurrentAccessToken;

    // Sets the signed-in token (null signs out) and tells every live tracker when it changed.
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken = sCurrentAccessToken;
        sCurrentAccessToken = accessToken;
        if (oldAccessToken != accessToken) {
            AccessTokenTracker.notifyAll(oldAccessToken, accessToken);
        }
    }
}
