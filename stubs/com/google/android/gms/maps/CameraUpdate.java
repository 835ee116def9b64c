package com.google.android.gms.maps;

import com.google.android.gms.dynamic.zzd;

/**
 * Stand-in for Google Play services (maps): a camera move, wrapped for the renderer.
 */
public final class CameraUpdate {
    private final zzd wrapped;

    CameraUpdate(zzd wrapped) {
        this.wrapped = wrapped;
    }

    /** The wrapped move. */
    public zzd a() {
        return wrapped;
    }
}
