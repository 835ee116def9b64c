package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for the start of a camera move, with its reason. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzi {
    void a(int reason) throws RemoteException;
    abstract class zza implements zzi {
    }
}
