package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services: the Auth APIs (Google sign-in).
 */
public final class Auth {
    /** The Google sign-in API a client is built with (GOOGLE_SIGN_IN_API). */
    public static final Api<GoogleSignInOptions> f = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    /** Google sign-in (GoogleSignInApi). */
    public static final GoogleSignInApi k = new GoogleSignInApi();

    private Auth() {
    }
}
