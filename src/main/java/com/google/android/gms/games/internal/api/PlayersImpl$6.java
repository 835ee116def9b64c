/*
 * Puts the "played_with" literal ahead of pageSize, false and forceReload in the client's
 * five-argument a call; unset fields give 0 and false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$6 extends PlayersImpl.LoadPlayersImpl {
    boolean forceReload;
    int pageSize;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, "played_with", this.pageSize, false, this.forceReload);
    }
}
