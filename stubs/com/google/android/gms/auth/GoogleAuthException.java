package com.google.android.gms.auth;

/**
 * Stand-in for Google Play services: a failed OAuth token request.
 */
public class GoogleAuthException extends Exception {

    public GoogleAuthException() {
    }

    public GoogleAuthException(String message) {
        super(message);
    }
}
