package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services: OAuth tokens for a device account. Tokens come from Google's
 * servers through the Play services app, which these machines lack: no token is handed out.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        throw new GoogleAuthException("no token: Google's servers are not reachable from the stand-in");
    }

    public static void clearToken(Context context, String token) throws GoogleAuthException, IOException {
    }
}
