package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.zzf;

/**
 * Stand-in for Google Play services (maps): the renderer's info window adapter: the window's and the contents' view for a marker, wrapped. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzd {
    com.google.android.gms.dynamic.zzd a(zzf marker) throws RemoteException;

    com.google.android.gms.dynamic.zzd b(zzf marker) throws RemoteException;
    abstract class zza implements zzd {
    }
}
