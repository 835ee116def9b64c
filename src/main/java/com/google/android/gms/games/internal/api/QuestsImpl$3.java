/*
 * Quest load request whose a step passes itself, the selector array, the sort order and the reload
 * flag, in that order, to the client's four-argument a overload.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class QuestsImpl$3 extends QuestsImpl.LoadsImpl {
    boolean $forceReload;
    int[] $questSelectors;
    int $sortOrder;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, $questSelectors, $sortOrder, $forceReload);
    }
}
