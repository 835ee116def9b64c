package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Stand-in for Google Play services: the geofencing API's own status codes.
 */
public final class GeofenceStatusCodes extends CommonStatusCodes {
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;
    public static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;
    public static final int GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002;

    private GeofenceStatusCodes() {
    }
}
