package com.google.android.gms.maps.model.internal;

/**
 * Stand-in for Google Play services (maps): the renderer's side of a circle drawn on the map (ICircleDelegate).
 */
public interface zzb {
}
