// Stand-in for the Facebook SDK: the one sign-in identity of the stand-in service; not the real SDK. A test may set these fields.
package com.facebook;

public class StandInFacebookAccount {

    public static String id = "100000000000001";
    public static String firstName = "Stand-In";
    public static String lastName = "User";
    public static String email = "standin.user@example.com";
    public static String pictureUrl = "https://example.com/stand-in/facebook-user.png";

    private StandInFacebookAccount() {
    }

    public static String getName() {
        return firstName + " " + lastName;
    }
}
