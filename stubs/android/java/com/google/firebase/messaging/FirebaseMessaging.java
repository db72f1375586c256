/*
 * Stands in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging): the push
 * token is made on this device (a random id), kept in SharedPreferences when FirebaseApp has a
 * context, and handed out as a finished Task.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs = null;
        try {
            prefs = FirebaseApp.getInstance().getApplicationContext()
                    .getSharedPreferences("com.google.firebase.messaging.stub", Context.MODE_PRIVATE);
        } catch (IllegalStateException notInitialized) {
            // no context: the token lasts as long as the process
        }
        if (prefs != null) token = prefs.getString("token", null);
        if (token == null) {
            token = "stub-fcm-" + UUID.randomUUID();
            if (prefs != null) prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
