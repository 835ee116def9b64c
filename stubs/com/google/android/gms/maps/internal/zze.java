package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for camera changes (deprecated). Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zze {
    void a(CameraPosition position) throws RemoteException;
    abstract class zza implements zze {
    }
}
