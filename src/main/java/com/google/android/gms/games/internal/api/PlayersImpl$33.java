/*
 * Same as the i-based status request, but calls the client's j method, again passing itself with
 * false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$33 extends Games.StatusImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.j(this, false);
    }
}
