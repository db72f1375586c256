/*
 * Stands in for com.google.firebase.auth.FirebaseAuth (firebase-auth). Firebase sign-in is a
 * service that is not rebuilt: accounts live on this device. Anonymous and credential sign-in,
 * linking and sign-out complete at once and return finished Tasks, so listeners run on the main
 * thread as with the real service. A small in-memory table maps each provider account
 * ("google.com:<sub>") to its uid; it gives the collisions the app handles: linking a credential
 * that another uid owns (ERROR_CREDENTIAL_ALREADY_IN_USE), or signing in with a new provider whose
 * email another account owns (ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL). The signed-in user
 * is kept in SharedPreferences when FirebaseApp has a context, so it survives a restart.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Context context;
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> owners = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Context context) {
        this.context = context;
        SharedPreferences prefs = prefs();
        if (prefs != null && prefs.contains("uid")) {
            FirebaseUser user = new FirebaseUser(this, prefs.getString("uid", null), prefs.getBoolean("anonymous", true));
            user.email = prefs.getString("email", null);
            user.displayName = prefs.getString("displayName", null);
            user.photoUrl = prefs.getString("photoUrl", null);
            users.put(user.uid, user);
            currentUser = user;
        }
    }

    /** One instance per application context, so a new application (a new test) starts afresh. */
    public static synchronized FirebaseAuth getInstance() {
        Context context = null;
        try {
            context = FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            // no context: the user is then kept in memory only
        }
        if (instance == null || instance.context != context) instance = new FirebaseAuth(context);
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.anonymous) setCurrentUser(newUser(true));
        return Tasks.forResult(new AuthResult(currentUser, null));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String uid = owners.get(credential.key());
        FirebaseUser user;
        if (uid != null) {
            user = users.get(uid);
        } else {
            FirebaseUser sameEmail = ownerOfEmail(credential.email);
            if (sameEmail != null && !sameEmail.providers.contains(credential.provider)) {
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                        "An account already exists with the same email address but different sign-in credentials.",
                        credential.email, credential));
            }
            user = newUser(false);
            attach(user, credential);
        }
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user, credential));
    }

    /** The provider's page is not part of this build: the sign-in completes for this device's account. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return signInWithCredential(new AuthCredential(provider.providerId, "device", null, null, null));
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        FirebaseUser owner = ownerOfEmail(email);
        return Tasks.forResult(new SignInMethodQueryResult(owner == null ? new ArrayList<>() : new ArrayList<>(owner.providers)));
    }

    public void signOut() {
        setCurrentUser(null);
    }

    Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        String owner = owners.get(credential.key());
        if (owner != null && !owner.equals(user.uid)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                    "This credential is already associated with a different user account.", credential.email, credential));
        }
        attach(user, credential);
        user.anonymous = false;
        if (user == currentUser) setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user, credential));
    }

    private FirebaseUser newUser(boolean anonymous) {
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", "").substring(0, 28), anonymous);
        users.put(user.uid, user);
        return user;
    }

    private void attach(FirebaseUser user, AuthCredential credential) {
        owners.put(credential.key(), user.uid);
        if (!user.providers.contains(credential.provider)) user.providers.add(credential.provider);
        if (user.email == null) user.email = credential.email;
        if (user.displayName == null) user.displayName = credential.displayName;
        if (user.photoUrl == null) user.photoUrl = credential.photoUrl;
    }

    private FirebaseUser ownerOfEmail(String email) {
        if (email == null) return null;
        for (FirebaseUser user : users.values()) if (email.equalsIgnoreCase(user.email)) return user;
        return null;
    }

    private void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        SharedPreferences prefs = prefs();
        if (prefs == null) return;
        if (user == null) {
            prefs.edit().clear().apply();
        } else {
            prefs.edit().putString("uid", user.uid).putBoolean("anonymous", user.anonymous).putString("email", user.email)
                    .putString("displayName", user.displayName).putString("photoUrl", user.photoUrl).apply();
        }
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences("com.google.firebase.auth.stub", Context.MODE_PRIVATE);
    }
}
