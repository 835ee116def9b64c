package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's callback for a finished or cancelled camera move. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzb {
    void a() throws RemoteException;

    void b() throws RemoteException;
    abstract class zza implements zzb {
    }
}
