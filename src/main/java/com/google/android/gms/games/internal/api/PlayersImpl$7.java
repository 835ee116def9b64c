/*
 * Counterpart of the paged "played_with" request that fixes the boolean arguments at true, then
 * false, instead of using forceReload.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$7 extends PlayersImpl.LoadPlayersImpl {
    int pageSize;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, "played_with", this.pageSize, true, false);
    }
}
