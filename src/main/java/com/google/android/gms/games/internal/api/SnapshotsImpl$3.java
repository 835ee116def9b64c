/*
 * Commit request. Its a step sends itself, $snapshot and then $metadataChange to the client's
 * three-argument a overload, and passes both fields exactly as they are set.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

class SnapshotsImpl$3 extends SnapshotsImpl.CommitImpl {
    SnapshotMetadataChange $metadataChange;
    Snapshot $snapshot;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, $snapshot, $metadataChange);
    }
}
