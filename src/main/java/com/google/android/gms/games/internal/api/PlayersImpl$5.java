/*
 * Like the pageSize request with forceReload, but fixes the third argument at true and the fourth
 * at false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$5 extends PlayersImpl.LoadPlayersImpl {
    int pageSize;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, this.pageSize, true, false);
    }
}
