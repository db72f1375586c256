/*
 * Stands in for com.google.firebase.FirebaseApp (firebase-common): holds the application context
 * that the other Firebase stand-ins use for their SharedPreferences. Set by FirebaseInitProvider
 * when the manifest declares it, or by a direct initializeApp call.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        instance = new FirebaseApp(app != null ? app : context);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
