package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services: the location services API and its geofencing API.
 */
public final class LocationServices {
    /** The location services API a client is built with (API). */
    public static final Api<Api.ApiOptions.NoOptions> a = new Api<>("LocationServices.API");

    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }
}
