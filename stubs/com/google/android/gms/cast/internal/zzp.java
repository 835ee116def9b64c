package com.google.android.gms.cast.internal;

/**
 * Stand-in for Google Play services (cast): told how a channel request ended.
 */
public interface zzp {
    /** The request was replaced by a newer one. */
    void a(long requestId);

    /** The request ended with the status code; data is the receiver's answer, if any. */
    void a(long requestId, int statusCode, Object data);
}
