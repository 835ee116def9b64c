/*
 * Extends Games.StatusImpl and passes itself with false to the client's i method; no result
 * wrapping is defined in this class.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$32 extends Games.StatusImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.i(this, false);
    }
}
