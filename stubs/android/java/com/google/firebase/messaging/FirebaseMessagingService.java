/*
 * Stands in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging). Push
 * delivery is a service that is not rebuilt: a message arrives when the service is started with
 * the message's extras (see RemoteMessage), e.g. by `adb shell am startservice`, and
 * onMessageReceived then runs on a background thread as with FCM.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            stopSelf(startId);
        } else {
            new Thread(() -> {
                onMessageReceived(new RemoteMessage(extras));
                stopSelf(startId);
            }, "FirebaseMessagingService").start();
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    /** Never called here: this stand-in does not hold back messages, so none are dropped. */
    public void onDeletedMessages() {
    }
}
