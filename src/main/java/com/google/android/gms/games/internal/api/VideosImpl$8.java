/*
 * A Games.StatusImpl whose a override calls the client's two-argument g with itself and false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$8 extends Games.StatusImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.g(this, false);
    }
}
