package com.google.firebase.appindexing.internal;

import android.util.Log;

/**
 * Stand-in for Firebase App Indexing: its debug log.
 */
final class zzg {
    private zzg() {
    }

    static void a(String message) {
        Log.d("FirebaseAppIndex", message);
    }
}
