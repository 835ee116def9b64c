package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.zzc;

/**
 * Stand-in for Google Play services (maps): a ground overlay on the map, over the renderer's delegate.
 */
public final class GroundOverlay {
    private final zzc delegate;

    public GroundOverlay(zzc delegate) {
        this.delegate = delegate;
    }
}
