/*
 * A CaptureCapabilitiesImpl whose a override passes only itself to the client's one-argument d.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$1 extends VideosImpl.CaptureCapabilitiesImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.d(this);
    }
}
