package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IPolylineDelegate;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for polyline clicks. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzaa {
    void a(IPolylineDelegate polyline) throws RemoteException;
    abstract class zza implements zzaa {
    }
}
