// Stand-in for the Facebook Android SDK's com.facebook.CallbackManager.
// The stand-in login opens no Facebook activity (see LoginButton), so no activity result is ever the SDK's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
