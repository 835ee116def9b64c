package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.zzd;

/**
 * Stand-in for Google Play services (maps): an indoor building shown on the map, over the renderer's delegate.
 */
public final class IndoorBuilding {
    private final zzd delegate;

    public IndoorBuilding(zzd delegate) {
        this.delegate = delegate;
    }
}
