package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.zzb;

/**
 * Stand-in for Google Play services (maps): a circle drawn on the map, over the renderer's delegate.
 */
public final class Circle {
    private final zzb delegate;

    public Circle(zzb delegate) {
        this.delegate = delegate;
    }
}
