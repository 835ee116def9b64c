/*
 * Quest load by id. Its a step hands the client's b itself, then the reload flag, then the
 * $questIds array.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class QuestsImpl$4 extends QuestsImpl.LoadsImpl {
    boolean $forceReload;
    String[] $questIds;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.b(this, $forceReload, $questIds);
    }
}
