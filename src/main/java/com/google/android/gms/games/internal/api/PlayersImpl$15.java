/*
 * Calls the client's c method with 0, false and false; result wrapping is inherited from
 * LoadPlayersImpl.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$15 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.c(this, 0, false, false);
    }
}
