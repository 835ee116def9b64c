package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for my-location button clicks; true when the click was handled. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzw {
    boolean a() throws RemoteException;
    abstract class zza implements zzw {
    }
}
