/*
 * Passes itself and null to the client's l method; LoadXpForGameCategoriesResultImpl turns a
 * Status into the result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class PlayersImpl$23 extends PlayersImpl.LoadXpForGameCategoriesResultImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.l(this, null);
    }
}
