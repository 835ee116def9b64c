/*
 * Passes only itself to the client's m method; LoadStockProfileImagesImpl builds the status-only
 * result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$30 extends PlayersImpl.LoadStockProfileImagesImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.m(this);
    }
}
