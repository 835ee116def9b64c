/*
 * Forwards pageSize and forceReload to the client's four-argument a method, fixing the third
 * argument at false; unset fields pass as 0 and false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$4 extends PlayersImpl.LoadPlayersImpl {
    boolean forceReload;
    int pageSize;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, this.pageSize, false, this.forceReload);
    }
}
