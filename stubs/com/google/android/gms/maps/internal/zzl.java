package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for indoor state changes: focus changed, building activated. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzl {
    void a() throws RemoteException;

    void a(com.google.android.gms.maps.model.internal.zzd building) throws RemoteException;
    abstract class zza implements zzl {
    }
}
