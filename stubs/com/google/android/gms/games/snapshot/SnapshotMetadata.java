package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Google Play services: the metadata of a saved game.
 */
public interface SnapshotMetadata {
    /** The saved game's id (getSnapshotId). */
    String d();
}
