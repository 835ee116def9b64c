package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.zzg;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for polygon clicks. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzz {
    void a(zzg polygon) throws RemoteException;
    abstract class zza implements zzz {
    }
}
