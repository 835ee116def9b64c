package com.google.android.gms.maps.model.internal;

/**
 * Stand-in for Google Play services (maps): the renderer's side of an indoor building shown on the map (IIndoorBuildingDelegate).
 */
public interface zzd {
}
