package com.google.android.gms.cast.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services (cast): one cast API call. e(client) runs it; b(result) sets
 * its result once, which a callback gets and await() returns.
 */
public abstract class zzb<R extends Result> {
    private R result;
    private ResultCallback<? super R> callback;

    protected zzb(GoogleApiClient client) {
    }

    /** Does the call's work against the client. */
    protected abstract void a(Api.zzb client);

    /** The result that stands for a failure with this status (createFailedResult). */
    public abstract Result b(Status status);

    /** Sets the result; a second result is ignored (setResult). */
    public final void b(R result) {
        ResultCallback<? super R> toCall;
        synchronized (this) {
            if (this.result != null) {
                return;
            }
            this.result = result;
            toCall = callback;
        }
        if (toCall != null) {
            toCall.onResult(result);
        }
    }

    /** Runs the call against the client. */
    public final void e(Api.zzb client) {
        a(client);
    }

    public final void setResultCallback(ResultCallback<? super R> callback) {
        R ready;
        synchronized (this) {
            this.callback = callback;
            ready = result;
        }
        if (ready != null) {
            callback.onResult(ready);
        }
    }

    /** The result, or null while the call has not ended. */
    public final synchronized R await() {
        return result;
    }
}
