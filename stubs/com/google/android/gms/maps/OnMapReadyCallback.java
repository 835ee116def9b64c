package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services (maps): told when a map view's GoogleMap is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
