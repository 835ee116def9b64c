package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.zzg;

/**
 * Stand-in for Google Play services (maps): a polygon drawn on the map, over the renderer's delegate.
 */
public final class Polygon {
    private final zzg delegate;

    public Polygon(zzg delegate) {
        this.delegate = delegate;
    }
}
