/*
 * A Games.StatusImpl whose a override calls the client's three-argument c with itself, null and
 * false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$15 extends Games.StatusImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.c(this, null, false);
    }
}
