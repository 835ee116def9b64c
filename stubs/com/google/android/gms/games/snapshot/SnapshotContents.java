package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Google Play services: the data of a saved game.
 */
public interface SnapshotContents {
}
