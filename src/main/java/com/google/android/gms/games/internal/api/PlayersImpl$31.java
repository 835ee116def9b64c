/*
 * Calls the client's six-argument a with itself, null, false, null, false and false;
 * UpdateGamerProfileImpl supplies the result wrapping.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$31 extends PlayersImpl.UpdateGamerProfileImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, null, false, null, false, false);
    }
}
