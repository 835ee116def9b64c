/*
 * Passes only the forceReload field to the client's two-argument a method; if left unset, it goes
 * through as false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$8 extends PlayersImpl.LoadPlayersImpl {
    boolean forceReload;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, this.forceReload);
    }
}
