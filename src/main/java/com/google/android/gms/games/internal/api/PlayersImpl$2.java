/*
 * Forwards its playerId and forceReload fields to the client's a method when a runs; if left
 * unset, they pass as null and false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$2 extends PlayersImpl.LoadPlayersImpl {
    boolean forceReload;
    String playerId;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, this.playerId, this.forceReload);
    }
}
