/*
 * A CaptureStateImpl whose a override passes only itself to the client's e.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$2 extends VideosImpl.CaptureStateImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.e(this);
    }
}
