package com.google.android.gms.games.multiplayer.turnbased;

/**
 * Stand-in for Google Play services: the settings a turn-based match is created with.
 */
public class TurnBasedMatchConfig {
}
