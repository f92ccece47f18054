// Stand-in for the Facebook Android SDK's com.facebook.login.LoginResult (type only: the app reads the
// signed-in token from AccessToken.getCurrentAccessToken()).
package com.facebook.login;

public class LoginResult {
}
