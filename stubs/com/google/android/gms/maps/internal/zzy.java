package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.PointOfInterest;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for point-of-interest clicks. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzy {
    void a(PointOfInterest poi) throws RemoteException;
    abstract class zza implements zzy {
    }
}
