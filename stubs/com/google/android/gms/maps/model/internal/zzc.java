package com.google.android.gms.maps.model.internal;

/**
 * Stand-in for Google Play services (maps): the renderer's side of a ground overlay on the map (IGroundOverlayDelegate).
 */
public interface zzc {
}
