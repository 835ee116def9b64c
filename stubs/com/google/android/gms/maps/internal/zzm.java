package com.google.android.gms.maps.internal;

import android.os.RemoteException;
import com.google.android.gms.maps.model.internal.zzf;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for info window clicks. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzm {
    void a(zzf marker) throws RemoteException;
    abstract class zza implements zzm {
    }
}
