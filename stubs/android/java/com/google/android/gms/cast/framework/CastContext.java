/*
 * Stands in for com.google.android.gms.cast.framework.CastContext (play-services-cast-framework).
 * Casting needs a cast device, which this build does not have: the session manager never has a
 * current session.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {

    private static CastContext instance;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext() { }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) instance = new CastContext();
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
