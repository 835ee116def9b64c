/*
 * Delete request that sends the client's i method a value read from $metadata by d, not the
 * metadata object itself.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

class SnapshotsImpl$4 extends SnapshotsImpl.DeleteImpl {
    SnapshotMetadata $metadata;

    @Override
    protected void a(GamesClientImpl gamesClientImpl) {
        // This line dereferences $metadata, so a null $metadata throws NullPointerException here.
        gamesClientImpl.i(this, $metadata.d());
    }
}
