package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's location source: activate with the listener for new locations, deactivate. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface ILocationSourceDelegate {
    void a() throws RemoteException;

    void a(zzp listener) throws RemoteException;
    abstract class zza implements ILocationSourceDelegate {
    }
}
