package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.zzc;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for ground overlay clicks. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzk {
    void a(zzc groundOverlay) throws RemoteException;
    abstract class zza implements zzk {
    }
}
