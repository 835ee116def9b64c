package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: a PendingResult that may already be done.
 */
public class OptionalPendingResult<R extends Result> extends PendingResult<R> {

    public OptionalPendingResult(R result) {
        super(result);
    }

    /** Whether the result is already there (isDone); in the stand-in it always is. */
    public boolean b() {
        return true;
    }

    /** The result, when done (get). */
    public R c() {
        return result();
    }
}
