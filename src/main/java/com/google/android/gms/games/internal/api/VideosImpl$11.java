/*
 * A CaptureStreamingMetadataImpl whose a override passes only itself to the client's one-argument
 * g.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$11 extends VideosImpl.CaptureStreamingMetadataImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.g(this);
    }
}
