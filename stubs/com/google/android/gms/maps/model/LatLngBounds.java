package com.google.android.gms.maps.model;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for Google Play services (maps): a box given by its south-west and north-east corners.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * The bounds given by layout attributes (createFromAttributes). The stand-in's MapAttrs hold
     * no bounds attributes, so there are none: null.
     */
    public static LatLngBounds a(Context context, AttributeSet attrs) {
        return null;
    }
}
