/*
 * Passes the literal "nearby", null, 0, true and false to the client's a method; LoadPlayersImpl
 * builds the result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$10 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, "nearby", null, 0, true, false);
    }
}
