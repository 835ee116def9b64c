package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for long clicks on the map. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzs {
    void a(LatLng point) throws RemoteException;
    abstract class zza implements zzs {
    }
}
