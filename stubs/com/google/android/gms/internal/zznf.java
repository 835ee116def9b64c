package com.google.android.gms.internal;

import com.google.firebase.appindexing.internal.ActionImpl;

/**
 * Stand-in for Google Play services: the user-actions indexing service; it answers each call
 * through the callback.
 */
public interface zznf {
    void a(zznk.zzd callback, ActionImpl[] actions);
}
