package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Google Play services: one API call that completes a Task (TaskApiCall).
 */
public abstract class zzse<A extends Api.zzb, TResult> {
    /** Does the call's work against the client and settles the source. */
    protected abstract void a(A client, TaskCompletionSource<TResult> source) throws RemoteException;

    /** Runs the call; a RemoteException fails the task. */
    public final void b(A client, TaskCompletionSource<TResult> source) {
        try {
            a(client, source);
        } catch (RemoteException e) {
            source.a((Exception) e);
        }
    }
}
