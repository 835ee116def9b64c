package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for circle clicks. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzj {
    void a(com.google.android.gms.maps.model.internal.zzb circle) throws RemoteException;
    abstract class zza implements zzj {
    }
}
