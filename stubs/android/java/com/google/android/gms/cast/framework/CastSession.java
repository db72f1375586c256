/*
 * Stands in for com.google.android.gms.cast.framework.CastSession (play-services-cast-framework).
 * No session is ever made here (SessionManager has none); the type carries the two states the
 * app reads.
 */
package com.google.android.gms.cast.framework;

public class CastSession {

    private CastSession() { }

    public boolean isConnected() {
        return false;
    }

    public boolean isSuspended() {
        return false;
    }
}
