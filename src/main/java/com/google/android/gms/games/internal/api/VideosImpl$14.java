/*
 * A ListVideosImpl whose a override calls the client's c with itself, null and 0.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$14 extends VideosImpl.ListVideosImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.c(this, null, 0);
    }
}
