/*
 * Stands in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics). Analytics is
 * a service that is not rebuilt here: each event is written to the device log (tag
 * "FirebaseAnalytics") with its parameters, and nothing is sent anywhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
        private Event() { }
    }

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
        private Param() { }
    }

    private FirebaseAnalytics() { }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) text.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("FirebaseAnalytics", text.toString());
    }
}
