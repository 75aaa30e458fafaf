// Stand-in for FirebaseMessaging (com.google.firebase:firebase-messaging): Google's push service
// can't be reached here, so the token is one made for this installation on first use and kept for
// the life of the process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A completed task holding this installation's token, the same on each call. */
    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            // Real FCM tokens persist across restarts; this one doesn't.
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            return Tasks.forResult(token);
        }
    }
}
