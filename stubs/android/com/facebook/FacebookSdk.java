// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk (the SDK is not available here).
// It keeps only the application context; there is no Facebook service behind it.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * The application context. The SDK initialises itself when the process starts, so callers that
     * never called sdkInitialize still get the running application.
     */
    public static synchronized Context getApplicationContext() {
        Context current = ActivityThread.currentApplication();
        return current != null ? current : applicationContext;
    }
}
