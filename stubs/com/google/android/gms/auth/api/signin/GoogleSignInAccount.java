package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Stand-in for Google Play services: a signed-in Google account.
 */
public final class GoogleSignInAccount {
    private final String email;
    private final Uri photoUrl;

    public GoogleSignInAccount(String email, Uri photoUrl) {
        this.email = email;
        this.photoUrl = photoUrl;
    }

    /** The account's e-mail address (getEmail). */
    public String c() {
        return email;
    }

    /** The account's photo, or null (getPhotoUrl). */
    public Uri g() {
        return photoUrl;
    }
}
