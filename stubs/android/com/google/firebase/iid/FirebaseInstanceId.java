// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (no Firebase service here).
// The token is made once and kept for as long as the process lives, which here is the install.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
