/*
 * Calls the client's five-argument b overload with null, 0, false and false; LoadPlayersImpl
 * builds the result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$19 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.b(this, null, 0, false, false);
    }
}
