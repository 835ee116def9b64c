package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services: the result of an API call. The stand-in APIs answer at once,
 * so the result is already there: a callback gets it when it is set, and await returns it.
 */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Hands the result to the callback (at once, as the result is ready). */
    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }

    /** Waits at most the given time for the result (await); it is ready already. */
    public R a(long time, TimeUnit unit) {
        return result;
    }

    protected R result() {
        return result;
    }
}
