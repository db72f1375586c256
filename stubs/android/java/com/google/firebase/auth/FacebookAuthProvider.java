/*
 * Stands in for com.google.firebase.auth.FacebookAuthProvider (firebase-auth). A Facebook access
 * token is opaque, so the token itself names the account and the credential has no email or name.
 */
package com.google.firebase.auth;

public final class FacebookAuthProvider {

    private FacebookAuthProvider() { }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken, null, null, null);
    }
}
