// Stand-in for Google Play services' com.google.android.gms.auth.api.Auth (Google sign-in).
// Google sign-in is not rebuilt. The sign-in intent names Google's sign-in screen, which is not
// here; whatever result comes back, the signed-in account is the one named by the system property
// "kiranabuddy.account" ("e-mail,Full Name"), and with the property unset the sign-in failed.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String account = System.getProperty("kiranabuddy.account");
            if (account == null || account.trim().isEmpty()) {
                return new GoogleSignInResult(null);
            }
            int comma = account.indexOf(',');
            return new GoogleSignInResult(new GoogleSignInAccount((comma < 0 ? account : account.substring(0, comma)).trim()));
        }
    };
}
