/*
 * A CaptureStopImpl whose a override passes only itself to the client's l.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$10 extends VideosImpl.CaptureStopImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.l(this);
    }
}
