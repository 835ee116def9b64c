package com.google.android.gms.maps.internal;

import android.os.RemoteException;
import com.google.android.gms.maps.model.internal.zzf;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for marker drags: start, drag, end. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzv {
    void a(zzf marker) throws RemoteException;

    void b(zzf marker) throws RemoteException;

    void c(zzf marker) throws RemoteException;
    abstract class zza implements zzv {
    }
}
