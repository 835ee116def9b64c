/*
 * A Games.StatusImpl whose a override passes only itself to the client's one-argument i.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;

class VideosImpl$4 extends Games.StatusImpl {
    @Override
    protected void a(GamesClientImpl gamesClient) {
        gamesClient.i(this);
    }
}
