/*
 * Stands in for com.google.firebase.auth.SignInMethodQueryResult (firebase-auth): the provider ids
 * ("google.com", "facebook.com", "apple.com") of the account that owns an email.
 */
package com.google.firebase.auth;

import java.util.List;

public class SignInMethodQueryResult {

    private final List<String> signInMethods;

    SignInMethodQueryResult(List<String> signInMethods) {
        this.signInMethods = signInMethods;
    }

    public List<String> getSignInMethods() {
        return signInMethods;
    }
}
