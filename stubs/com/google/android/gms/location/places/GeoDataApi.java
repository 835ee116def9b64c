package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collections;

/**
 * Stand-in for Google Play services: place lookups, answered by a server that is not here. Every
 * query completes successfully with nothing found (an empty buffer).
 */
public final class GeoDataApi {

    GeoDataApi() {
    }

    /** Predictions for the typed text (getAutocompletePredictions): none. */
    public PendingResult<AutocompletePredictionBuffer> a(GoogleApiClient client, String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(new AutocompletePredictionBuffer(
                new Status(CommonStatusCodes.SUCCESS), Collections.<AutocompletePrediction>emptyList()));
    }

    /** The places with these ids: none. */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        return new PendingResult<>(new PlaceBuffer(
                new Status(CommonStatusCodes.SUCCESS), Collections.<Place>emptyList()));
    }
}
