package com.google.firebase.appindexing;

/**
 * Stand-in for Firebase App Indexing: a failed indexing call, with its status code.
 */
public class FirebaseAppIndexingException extends Exception {
    private final int statusCode;

    public FirebaseAppIndexingException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
