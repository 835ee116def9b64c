package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services (cast): the Cast API entry. There is no Cast device; a
 * message sent through a connected client is taken (success) and goes nowhere, a message sent
 * through a client that is not connected fails with status 2100 (failed).
 */
public final class Cast {
    /** The Cast API (CastApi). */
    public static final CastApi c = new CastApi();

    private Cast() {
    }

    /** Receives the messages of one namespace (onMessageReceived). */
    public interface MessageReceivedCallback {
        void a(CastDevice device, String namespace, String message);
    }

    public static class CastApi {
        /** Sends a message on a namespace (sendMessage). */
        public PendingResult<Status> a(GoogleApiClient client, String namespace, String message) {
            return new PendingResult<>(client.i() ? new Status(0) : new Status(2100, "Not connected to a device"));
        }
    }
}
