// Stand-in for the Facebook SDK's LoginResult: not the real SDK; lets the app's code run on this machine.
package com.facebook.login;

public class LoginResult {
}
