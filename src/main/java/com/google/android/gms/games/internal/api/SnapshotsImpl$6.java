/*
 * Snapshot load request whose a step calls the client's c with itself, two nulls and false.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class SnapshotsImpl$6 extends SnapshotsImpl.LoadImpl {
    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.c(this, null, null, false);
    }
}
