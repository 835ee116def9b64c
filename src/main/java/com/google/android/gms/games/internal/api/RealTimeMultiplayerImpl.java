/*
 * An implementation of RealTimeMultiplayer that declares no fields or methods.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class RealTimeMultiplayerImpl implements RealTimeMultiplayer {
}
