/*
 * A CaptureStreamingUrlImpl whose a override passes only itself to the client's h.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$12 extends VideosImpl.CaptureStreamingUrlImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.h(this);
    }
}
