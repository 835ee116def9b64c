package com.google.android.gms.maps.model;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): a RemoteException from the renderer, unchecked.
 */
public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
