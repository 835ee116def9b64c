/*
 * Passes "nearby", null, 0, false and false to the client's a method; the sibling "nearby" request
 * differs only by passing true fifth.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$9 extends PlayersImpl.LoadPlayersImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, "nearby", null, 0, false, false);
    }
}
