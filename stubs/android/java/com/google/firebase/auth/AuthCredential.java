/*
 * Stands in for com.google.firebase.auth.AuthCredential (firebase-auth): what a provider sign-in
 * hands to FirebaseAuth. Here it carries the provider id, the account's id at that provider and,
 * when the provider's token holds them, the email, name and photo address.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String subject;
    final String email;
    final String displayName;
    final String photoUrl;

    AuthCredential(String provider, String subject, String email, String displayName, String photoUrl) {
        this.provider = provider;
        this.subject = subject;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    String key() {
        return provider + ":" + subject;
    }
}
