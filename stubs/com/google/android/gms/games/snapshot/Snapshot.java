package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Google Play services: a saved game (its metadata and contents).
 */
public interface Snapshot {
}
