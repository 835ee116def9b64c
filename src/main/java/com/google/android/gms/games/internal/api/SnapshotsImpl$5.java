/*
 * Open request built from a snapshot id, a unique name, a metadata change and contents. Its a step
 * forwards all four to the client's five-argument a, with the id first and the contents last.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

class SnapshotsImpl$5 extends SnapshotsImpl.OpenImpl {
    SnapshotMetadataChange $metadataChange;
    SnapshotContents $snapshotContents;
    String $snapshotId;
    String $uniqueName;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        gamesClientImpl.a(this, $snapshotId, $uniqueName, $metadataChange, $snapshotContents);
    }
}
