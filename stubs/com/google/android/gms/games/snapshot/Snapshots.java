package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google Play services: the Play Games saved games API, declared from SnapshotsImpl
 * (its result types).
 */
public interface Snapshots {
    interface CommitSnapshotResult extends Result {
    }

    interface DeleteSnapshotResult extends Result {
    }

    interface LoadSnapshotsResult extends Result {
        void release();
    }

    interface OpenSnapshotResult extends Result {
    }
}
