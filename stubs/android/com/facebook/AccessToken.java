// Stand-in for the Facebook Android SDK's com.facebook.AccessToken.
// A token stands for the stand-in account it was issued to (see LoginButton). Like the SDK's, it is
// kept for the install: it belongs to the running application and is gone in a new one.
package com.facebook;

import android.app.ActivityThread;
import android.app.Application;

public final class AccessToken {

    private static AccessToken currentAccessToken;
    private static Application issuedIn;

    final String email;
    final String name;

    public AccessToken(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return issuedIn == ActivityThread.currentApplication() ? currentAccessToken : null;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
        issuedIn = ActivityThread.currentApplication();
    }
}
