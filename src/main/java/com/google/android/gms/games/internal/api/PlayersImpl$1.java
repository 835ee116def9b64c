/*
 * Passes itself, the playerId field and a fixed false to the client's a method, reusing the
 * LoadPlayersImpl result wrapping.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$1 extends PlayersImpl.LoadPlayersImpl {
    String playerId;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, this.playerId, false);
    }
}
