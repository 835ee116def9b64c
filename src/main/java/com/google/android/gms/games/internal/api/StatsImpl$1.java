/*
 * Player stats load whose a step forwards itself and $forceReload to the client's two-argument e
 * method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class StatsImpl$1 extends StatsImpl.LoadsImpl {
    boolean $forceReload;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.e(this, $forceReload);
    }
}
