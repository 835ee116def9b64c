package com.google.android.gms.cast.internal;

import java.io.IOException;

/**
 * Stand-in for Google Play services (cast): where a channel sends its messages.
 */
public interface zzo {
    /** The next request id. */
    long a();

    /** Sends a message on a namespace to the target. */
    void a(String namespace, String message, long requestId, String targetId) throws IOException;
}
