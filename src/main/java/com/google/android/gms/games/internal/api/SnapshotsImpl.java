/*
 * Holds the four abstract bases that the numbered snapshot request classes extend: commit, delete,
 * load and open. Each subclass supplies a to forward its fields to the client. Each base here
 * supplies b, which wraps a Status in its own result type. The result's getStatus returns that
 * same Status object, and only the load result also has to provide release.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

public final class SnapshotsImpl implements Snapshots {
    /**
     * Commit base: b returns an anonymous result that holds only the status passed in.
     */
    static abstract class CommitImpl extends Games.BaseGamesApiMethodImpl<Snapshots.CommitSnapshotResult> {
        @Override
        public Snapshots.CommitSnapshotResult b(final Status status) {
            return new Snapshots.CommitSnapshotResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }

    /**
     * Delete base, built the same way: getStatus answers with the Status captured by b.
     */
    static abstract class DeleteImpl extends Games.BaseGamesApiMethodImpl<Snapshots.DeleteSnapshotResult> {
        @Override
        public Snapshots.DeleteSnapshotResult b(final Status status) {
            return new Snapshots.DeleteSnapshotResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }

    /**
     * Load base. Its result type needs release, and the override is empty because nothing but the
     * status is kept.
     */
    static abstract class LoadImpl extends Games.BaseGamesApiMethodImpl<Snapshots.LoadSnapshotsResult> {
        @Override
        public Snapshots.LoadSnapshotsResult b(final Status status) {
            return new Snapshots.LoadSnapshotsResult() {
                @Override
                public void release() {
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }

    /**
     * Open base: the wrapper from b overrides only getStatus.
     */
    static abstract class OpenImpl extends Games.BaseGamesApiMethodImpl<Snapshots.OpenSnapshotResult> {
        @Override
        public Snapshots.OpenSnapshotResult b(final Status status) {
            return new Snapshots.OpenSnapshotResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
    }
}
