package com.google.firebase.appindexing.internal;

import com.google.android.gms.common.api.Status;
import com.google.firebase.appindexing.FirebaseAppIndexingException;

/**
 * Stand-in for Firebase App Indexing: turns a failed status into the exception a task fails with.
 */
final class zzl {
    private zzl() {
    }

    static Exception a(Status status, String message) {
        return new FirebaseAppIndexingException(message, status.g());
    }
}
