package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.internal.zzse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Google Play services: an API entry point that runs Task calls against its client
 * (GoogleApi). The stand-in is given the client (the local stand-in service connection) directly.
 */
public class zzc<O extends Api.ApiOptions> {
    private final Api.zzb client;

    protected zzc(Context context, Api<O> api, O options, Api.zzb client) {
        this.client = client;
    }

    /** Runs the call against the client and returns its task (doWrite). */
    @SuppressWarnings("unchecked")
    public <A extends Api.zzb, TResult> Task<TResult> b(zzse<A, TResult> call) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        call.b((A) client, source);
        return source.a();
    }
}
