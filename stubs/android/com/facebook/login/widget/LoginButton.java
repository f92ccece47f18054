// Stand-in for the Facebook Android SDK's com.facebook.login.widget.LoginButton.
// Facebook sign-in is not rebuilt. A click signs in as the account named by the system property
// "kiranabuddy.account" ("e-mail,Full Name"): the token becomes current and the callback hears
// onSuccess. With the property unset the sign-in is reported cancelled and no token is made.
// As from the SDK, the callback arrives later on the main thread.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    private OnClickListener externalOnClickListener;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalOnClickListener != null) {
                    externalOnClickListener.onClick(v);
                }
                logIn();
            }
        });
    }

    /** The stand-in account grants whatever is asked, so there is nothing to keep. */
    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** The SDK keeps its own click handling and calls the app's listener first. */
    @Override
    public void setOnClickListener(OnClickListener l) {
        externalOnClickListener = l;
    }

    private void logIn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String account = System.getProperty("kiranabuddy.account");
                if (account == null || account.trim().isEmpty()) {
                    callback.onCancel();
                    return;
                }
                int comma = account.indexOf(',');
                String email = (comma < 0 ? account : account.substring(0, comma)).trim();
                String name = comma < 0 ? "" : account.substring(comma + 1).trim();
                AccessToken.setCurrentAccessToken(new AccessToken(email, name));
                callback.onSuccess(new LoginResult());
            }
        });
    }
}
