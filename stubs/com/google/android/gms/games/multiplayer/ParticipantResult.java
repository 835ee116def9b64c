package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for Google Play services: one participant's result of a finished match.
 */
public class ParticipantResult {
}
