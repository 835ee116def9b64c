/*
 * Calls the client's six-argument b overload with null, null, 0, false and false; results come
 * from LoadPlayersImpl.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$21 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.b(this, null, null, 0, false, false);
    }
}
