/*
 * A CaptureStreamingAvailabilityImpl whose a override passes only itself to the client's
 * one-argument f.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$3 extends VideosImpl.CaptureStreamingAvailabilityImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.f(this);
    }
}
