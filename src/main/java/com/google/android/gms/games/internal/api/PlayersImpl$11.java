/*
 * Same call shape as the "nearby" requests, but with "played_with", null, 0, false and false;
 * LoadPlayersImpl builds the result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$11 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, "played_with", null, 0, false, false);
    }
}
