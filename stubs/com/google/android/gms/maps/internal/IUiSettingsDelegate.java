package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Play services (maps): the renderer's side of the map's UI settings (zoom
 * controls shown or not).
 */
public interface IUiSettingsDelegate {
    void setZoomControlsEnabled(boolean enabled) throws RemoteException;

    boolean isZoomControlsEnabled() throws RemoteException;
}
