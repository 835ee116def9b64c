/*
 * Passes 0, false and false to the client's four-argument b method; LoadPlayersImpl wraps the
 * resulting Status.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$13 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.b(this, 0, false, false);
    }
}
