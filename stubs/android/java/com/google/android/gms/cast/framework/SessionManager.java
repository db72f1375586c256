/*
 * Stands in for com.google.android.gms.cast.framework.SessionManager
 * (play-services-cast-framework): with no cast device there is never a current session.
 */
package com.google.android.gms.cast.framework;

public class SessionManager {

    SessionManager() { }

    public CastSession getCurrentCastSession() {
        return null;
    }
}
