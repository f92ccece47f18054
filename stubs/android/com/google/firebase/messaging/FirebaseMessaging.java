// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging (no Firebase service here).
// There is no messaging service to send to a topic, so a subscription has nothing to register with.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }
}
