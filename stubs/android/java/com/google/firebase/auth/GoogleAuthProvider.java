/*
 * Stands in for com.google.firebase.auth.GoogleAuthProvider (firebase-auth). The Google ID token is
 * a JWT; its claims give the account id ("sub"), email, name and picture of the credential.
 */
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class GoogleAuthProvider {

    static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() { }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject claims = new JSONObject(new String(Base64.decode(parts[1],
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8));
                return new AuthCredential(PROVIDER_ID, claims.optString("sub", idToken), claims.optString("email", null),
                        claims.optString("name", null), claims.optString("picture", null));
            } catch (Exception notAJwt) {
                // falls through: the whole token then names the account
            }
        }
        return new AuthCredential(PROVIDER_ID, idToken, null, null, null);
    }
}
