package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for Google Play services: the Play Games real-time multiplayer API; RealTimeMultiplayerImpl
 * implements no members of it.
 */
public interface RealTimeMultiplayer {
}
