/*
 * Same as the d-based XP stream request, but routed through the client's e method with null and 0.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$25 extends PlayersImpl.LoadXpStreamResultImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.e(this, null, 0);
    }
}
