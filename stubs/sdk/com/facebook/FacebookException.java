// Stand-in for the Facebook SDK's FacebookException: not the real SDK; lets the app's code run on this machine.
package com.facebook;

public class FacebookException extends RuntimeException {
}
