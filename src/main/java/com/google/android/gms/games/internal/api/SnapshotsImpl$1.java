/*
 * Snapshot load request whose a step passes itself and $forceReload to the client's two-argument f
 * method.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class SnapshotsImpl$1 extends SnapshotsImpl.LoadImpl {
    boolean $forceReload;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.f(this, $forceReload);
    }
}
