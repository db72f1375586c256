/*
 * Stands in for com.google.firebase.auth.FirebaseUser (firebase-auth): an account of the local
 * FirebaseAuth stand-in. Its ID token is made here as "stub-" + uid, which the stub API server
 * accepts; linking goes through FirebaseAuth, which knows the other accounts on this device.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {

    final FirebaseAuth auth;
    final String uid;
    boolean anonymous;
    String email;
    String displayName;
    String photoUrl;
    final List<String> providers = new ArrayList<>();

    FirebaseUser(FirebaseAuth auth, String uid, boolean anonymous) {
        this.auth = auth;
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("stub-" + uid));
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }
}
