package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Stand-in for Google Play services (cast framework): a session with a Cast device, with the
 * media client that controls its playback.
 */
public class CastSession extends Session {
    private final RemoteMediaClient client;

    public CastSession(RemoteMediaClient client) {
        super(true);
        this.client = client;
    }

    /** The media client, or null (getRemoteMediaClient). */
    public RemoteMediaClient a() {
        return client;
    }
}
