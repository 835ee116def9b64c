/*
 * Calls the client's d method with null and 0, and gets its status-only result from
 * LoadXpStreamResultImpl.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$24 extends PlayersImpl.LoadXpStreamResultImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.d(this, null, 0);
    }
}
