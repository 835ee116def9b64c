package com.google.android.gms.maps.internal;

import android.os.RemoteException;
import com.google.android.gms.maps.model.internal.zzf;

/**
 * Stand-in for Google Play services (maps): the renderer's listener for marker clicks; true when the click was handled. Its zza is the base that
 * GoogleMap's wrappers extend.
 */
public interface zzu {
    boolean a(zzf marker) throws RemoteException;
    abstract class zza implements zzu {
    }
}
