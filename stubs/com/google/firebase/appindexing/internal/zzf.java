package com.google.firebase.appindexing.internal;

import com.google.android.gms.internal.zzrl;

/**
 * Stand-in for Firebase App Indexing: the on-device indexing service; it answers each call
 * through the callback.
 */
public interface zzf {
    /** Adds or updates the things in the index. */
    void a(zzrl callback, Thing[] things);

    /** Removes the things that carry any of the tags. */
    void a(zzrl callback, String[] tags);

    /** Empties the index. */
    void a(zzrl callback);
}
