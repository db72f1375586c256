/*
 * Stands in for com.google.firebase.auth.AuthResult (firebase-auth): the user a sign-in or link
 * produced and the credential it used (null for an anonymous sign-in).
 */
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;
    private final AuthCredential credential;

    AuthResult(FirebaseUser user, AuthCredential credential) {
        this.user = user;
        this.credential = credential;
    }

    public FirebaseUser getUser() {
        return user;
    }

    public AuthCredential getCredential() {
        return credential;
    }
}
