package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services: the geofencing API. It keeps the geofences added (by request
 * id, each with the app's PendingIntent), removes them on request and answers a success status.
 * There is no location provider: enter(context, location) plays the device coming to a location,
 * and, as on a device, every kept geofence watching for ENTER that holds the location is reported
 * to the app by an intent to its PendingIntent, which GeofencingEvent reads.
 */
public final class GeofencingApi {
    private final Map<String, Registration> geofences = new LinkedHashMap<>();

    GeofencingApi() {
    }

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
            PendingIntent pendingIntent) {
        for (Geofence geofence : request.getGeofences()) {
            geofences.put(geofence.a(), new Registration(geofence, pendingIntent));
        }
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        for (String id : requestIds) {
            geofences.remove(id);
        }
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    /** Stand-in only: the geofences kept now, in the order added. */
    public List<Geofence> getGeofences() {
        List<Geofence> result = new ArrayList<>();
        for (Registration registration : geofences.values()) {
            result.add(registration.geofence);
        }
        return result;
    }

    /**
     * Stand-in only: the device comes to the location. Kept geofences watching for ENTER that hold
     * it are reported, one intent per PendingIntent; returns how many geofences triggered.
     */
    public int enter(Context context, Location location) {
        Map<PendingIntent, ArrayList<String>> byIntent = new LinkedHashMap<>();
        float[] distance = new float[1];
        for (Registration registration : geofences.values()) {
            Geofence geofence = registration.geofence;
            if ((geofence.getTransitionTypes() & Geofence.GEOFENCE_TRANSITION_ENTER) == 0) {
                continue;
            }
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    geofence.getLatitude(), geofence.getLongitude(), distance);
            if (distance[0] <= geofence.getRadius()) {
                ArrayList<String> ids = byIntent.get(registration.pendingIntent);
                if (ids == null) {
                    ids = new ArrayList<>();
                    byIntent.put(registration.pendingIntent, ids);
                }
                ids.add(geofence.a());
            }
        }
        int count = 0;
        for (Map.Entry<PendingIntent, ArrayList<String>> entry : byIntent.entrySet()) {
            Intent fillIn = new Intent();
            fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER);
            fillIn.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, entry.getValue());
            fillIn.putExtra(GeofencingEvent.EXTRA_LOCATION, location);
            try {
                entry.getKey().send(context, 0, fillIn);
                count += entry.getValue().size();
            } catch (PendingIntent.CanceledException e) {
                // The app cancelled its PendingIntent: nothing to report to.
            }
        }
        return count;
    }

    private static final class Registration {
        final Geofence geofence;
        final PendingIntent pendingIntent;

        Registration(Geofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
        }
    }
}
