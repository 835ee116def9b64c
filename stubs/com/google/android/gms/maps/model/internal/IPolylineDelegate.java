package com.google.android.gms.maps.model.internal;

/**
 * Stand-in for Google Play services (maps): the renderer's side of a polyline drawn on the map.
 */
public interface IPolylineDelegate {
}
