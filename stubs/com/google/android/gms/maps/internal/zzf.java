package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for the camera becoming idle. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzf {
    void a() throws RemoteException;
    abstract class zza implements zzf {
    }
}
