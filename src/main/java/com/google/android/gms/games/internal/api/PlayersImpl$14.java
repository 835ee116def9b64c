/*
 * Differs from the b call with 0, false, false only in its third argument, which is true here.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$14 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.b(this, 0, true, false);
    }
}
