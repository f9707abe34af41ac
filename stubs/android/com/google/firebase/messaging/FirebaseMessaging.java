// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
// available to this build. getToken() answers at once with a token made up once per process, in
// place of the registration token the messaging service would issue.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final String token;

    private FirebaseMessaging() {
        token = "stub-fcm-" + UUID.randomUUID().toString();
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
