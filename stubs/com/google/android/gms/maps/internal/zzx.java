package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for my-location changes (deprecated), the location wrapped. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzx {
    void a(com.google.android.gms.dynamic.zzd location) throws RemoteException;
    abstract class zza implements zzx {
    }
}
