package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.zzf;

/**
 * Stand-in for Google Play services (maps): a marker on the map, over the renderer's delegate.
 */
public final class Marker {
    private final zzf delegate;

    public Marker(zzf delegate) {
        this.delegate = delegate;
    }
}
