/*
 * Differs from the six-argument b request with false only by passing true as its fifth argument.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$22 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.b(this, null, null, 0, true, false);
    }
}
