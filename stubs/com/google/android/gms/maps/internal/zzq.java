package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for clicks on the map.
 */
public interface zzq {
    void a(LatLng point) throws RemoteException;
}
