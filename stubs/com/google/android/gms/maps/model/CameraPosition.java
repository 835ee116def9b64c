package com.google.android.gms.maps.model;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for Google Play services (maps): where the camera looks: its target, zoom, tilt and
 * bearing.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /**
     * The camera position given by layout attributes (createFromAttributes). The stand-in's
     * MapAttrs hold no camera attributes, so there is none: null.
     */
    public static CameraPosition a(Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }
}
