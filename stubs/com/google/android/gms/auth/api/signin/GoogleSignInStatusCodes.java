package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Stand-in for Google Play services: Google sign-in's status codes.
 */
public final class GoogleSignInStatusCodes extends CommonStatusCodes {

    private GoogleSignInStatusCodes() {
    }

    /** A readable name for a code (getStatusCodeString). */
    public static String a(int statusCode) {
        return getStatusCodeString(statusCode);
    }
}
