package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services: Google sign-in. Sign-in is a Google server; the stand-in has
 * no account, so every answer is "not signed in" (SIGN_IN_REQUIRED, no account). Signing out
 * succeeds.
 */
public final class GoogleSignInApi {
    /** The action of the sign-in intent; no activity on these machines answers it with an account. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public GoogleSignInApi() {
    }

    /** The intent that starts sign-in (getSignInIntent). */
    public Intent a(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Signs in without asking the user (silentSignIn): done at once, not signed in. */
    public OptionalPendingResult<GoogleSignInResult> b(GoogleApiClient client) {
        return new OptionalPendingResult<>(notSignedIn());
    }

    /** Signs out (signOut). */
    public PendingResult<Status> c(GoogleApiClient client) {
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    /** Reads the sign-in activity's answer (getSignInResultFromIntent): not signed in. */
    public GoogleSignInResult a(Intent data) {
        return notSignedIn();
    }

    private static GoogleSignInResult notSignedIn() {
        return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_REQUIRED));
    }
}
