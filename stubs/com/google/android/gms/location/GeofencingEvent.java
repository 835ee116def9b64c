package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services: reads a geofence transition out of the intent that
 * GeofencingApi sends to the app's PendingIntent.
 */
public final class GeofencingEvent {
    static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.stand_in.ERROR_CODE";
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.stand_in.TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.stand_in.REQUEST_IDS";
    static final String EXTRA_LOCATION = "com.google.android.gms.location.stand_in.LOCATION";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences;
    private final Location triggeringLocation;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences,
            Location triggeringLocation) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
        this.triggeringLocation = triggeringLocation;
    }

    /** Reads the event from the intent (fromIntent); null for a null intent. */
    public static GeofencingEvent a(Intent intent) {
        if (intent == null) {
            return null;
        }
        List<Geofence> geofences = null;
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            geofences = new ArrayList<>();
            for (String id : ids) {
                geofences.add(new Geofence.Builder().setRequestId(id).build());
            }
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR_CODE, -1),
                intent.getIntExtra(EXTRA_TRANSITION, -1), geofences,
                (Location) intent.getParcelableExtra(EXTRA_LOCATION));
    }

    /** Whether the event reports an error (hasError). */
    public boolean a() {
        return errorCode != -1;
    }

    /** The error code, a GeofenceStatusCodes value (getErrorCode). */
    public int b() {
        return errorCode;
    }

    /** The transition type, e.g. Geofence.GEOFENCE_TRANSITION_ENTER (getGeofenceTransition). */
    public int c() {
        return transition;
    }

    /** The geofences that triggered (getTriggeringGeofences). */
    public List<Geofence> d() {
        return triggeringGeofences;
    }

    /** The location that triggered the transition (getTriggeringLocation). */
    public Location e() {
        return triggeringLocation;
    }
}
