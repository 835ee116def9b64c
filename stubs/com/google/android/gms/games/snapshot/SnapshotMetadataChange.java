package com.google.android.gms.games.snapshot;

/**
 * Stand-in for Google Play services: changes to a saved game's metadata made by a commit.
 */
public class SnapshotMetadataChange {
}
