package com.google.android.gms.maps.internal;

import android.os.RemoteException;
import com.google.android.gms.maps.model.internal.zzf;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for info window long clicks. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzo {
    void a(zzf marker) throws RemoteException;
    abstract class zza implements zzo {
    }
}
