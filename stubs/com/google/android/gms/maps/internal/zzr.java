package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's callback for the map having loaded.
 */
public interface zzr {
    void a() throws RemoteException;
}
