package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Play services (maps): the renderer's callback for a snapshot, as a bitmap or wrapped. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzag {
    void a(Bitmap snapshot) throws RemoteException;

    void a(com.google.android.gms.dynamic.zzd snapshot) throws RemoteException;
    abstract class zza implements zzag {
    }
}
