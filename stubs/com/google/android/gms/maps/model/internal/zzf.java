package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services (maps): the renderer's side of a marker (IMarkerDelegate).
 */
public interface zzf {
    LatLng getPosition() throws RemoteException;

    String getTitle() throws RemoteException;
}
