package com.google.android.gms.maps;

import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.internal.LocalMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services (maps): makes camera moves for the in-memory renderer.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return make(current -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return make(current -> new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return make(current -> new CameraPosition(target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return make(current -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    /**
     * Works without the maps being initialized first, unlike Play services, whose factory throws
     * until MapsInitializer or a ready map has set it up.
     */
    private static CameraUpdate make(LocalMapDelegate.Move move) {
        return new CameraUpdate(zze.a(move));
    }
}
