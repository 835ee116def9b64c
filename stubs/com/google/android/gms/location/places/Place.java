package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services: a place found by the Places API.
 */
public interface Place {
    LatLng getLatLng();

    /** The place's address (getAddress). */
    CharSequence b();
}
