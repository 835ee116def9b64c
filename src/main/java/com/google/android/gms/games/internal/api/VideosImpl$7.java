/*
 * A ListVideosImpl whose a override passes only itself to the client's one-argument k.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$7 extends VideosImpl.ListVideosImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.k(this);
    }
}
