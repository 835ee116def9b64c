package com.google.android.gms.maps.internal;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.internal.zzf;

/**
 * Stand-in for Google Play services (maps): the renderer's side of a map.
 */
public interface IGoogleMapDelegate {
    /** Adds a marker (addMarker). */
    zzf a(MarkerOptions options) throws RemoteException;

    /** Removes everything drawn on the map (clear). */
    void e() throws RemoteException;

    /** Moves the camera at once (moveCamera). */
    void a(com.google.android.gms.dynamic.zzd update) throws RemoteException;

    /** Moves the camera, animated (animateCamera). */
    void b(com.google.android.gms.dynamic.zzd update) throws RemoteException;

    /** Sets the map click listener, or clears it with null (setOnMapClickListener). */
    void a(zzq listener) throws RemoteException;

    /** Sets the map loaded callback, or clears it with null (setOnMapLoadedCallback). */
    void a(zzr callback) throws RemoteException;

    /** Shows the my-location layer or not (setMyLocationEnabled). */
    void c(boolean enabled) throws RemoteException;

    /** The user's location, or null (getMyLocation). */
    Location j() throws RemoteException;

    /** The UI settings (getUiSettings). */
    IUiSettingsDelegate k() throws RemoteException;
}
