package com.google.android.gms.maps.model.internal;

/**
 * Stand-in for Google Play services (maps): the renderer's side of a polygon drawn on the map (IPolygonDelegate).
 */
public interface zzg {
}
