/*
 * Twin of the "played_with" request that passes false: here the fifth argument is true, and all
 * others match.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$12 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, "played_with", null, 0, true, false);
    }
}
