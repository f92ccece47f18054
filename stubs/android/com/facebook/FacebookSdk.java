// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk (the SDK is not available here).
// There is no Facebook service behind it: it only answers the running application's context.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {

    /** The stand-in has no service to set up. */
    public static void sdkInitialize(Context context) {
    }

    /**
     * The running application. The SDK initialises itself when the process starts, so callers that
     * never called sdkInitialize get it too.
     */
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
