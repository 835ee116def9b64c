package com.google.android.gms.maps.internal;

import android.location.Location;
import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for the locations a location
 * source reports.
 */
public interface zzp {
    void a(Location location) throws RemoteException;
}
