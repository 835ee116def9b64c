/*
 * Calls the client's d method with 0, false and false, and relies on LoadPlayersImpl for its
 * result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$17 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.d(this, 0, false, false);
    }
}
