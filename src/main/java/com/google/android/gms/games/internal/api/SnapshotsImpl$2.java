/*
 * Open-by-name request. Its a step passes itself, $snapshotName, $createIfMissing and
 * $conflictPolicy, in that order, to the client's four-argument a overload.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;

class SnapshotsImpl$2 extends SnapshotsImpl.OpenImpl {
    int $conflictPolicy;
    boolean $createIfMissing;
    String $snapshotName;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, $snapshotName, $createIfMissing, $conflictPolicy);
    }
}
