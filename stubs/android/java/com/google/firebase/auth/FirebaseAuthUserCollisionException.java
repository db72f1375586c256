/*
 * Stands in for com.google.firebase.auth.FirebaseAuthUserCollisionException (firebase-auth): a
 * sign-in or link met an account that already exists. errorCode is
 * "ERROR_CREDENTIAL_ALREADY_IN_USE" or "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL";
 * updatedCredential is the credential that collided, usable to sign in to the other account.
 */
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {

    private final String errorCode;
    private final String email;
    private final AuthCredential updatedCredential;

    FirebaseAuthUserCollisionException(String errorCode, String message, String email, AuthCredential updatedCredential) {
        super(message);
        this.errorCode = errorCode;
        this.email = email;
        this.updatedCredential = updatedCredential;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getEmail() {
        return email;
    }

    public AuthCredential getUpdatedCredential() {
        return updatedCredential;
    }
}
