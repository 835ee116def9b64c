/*
 * Like the c request that passes false, but passes true as the third argument; the other arguments
 * are unchanged.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$16 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.c(this, 0, true, false);
    }
}
