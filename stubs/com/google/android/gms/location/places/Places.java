package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services: the Places APIs. Places is a server; the stand-in finds
 * nothing (see GeoDataApi).
 */
public final class Places {
    /** The geo data API a client is built with (GEO_DATA_API). */
    public static final Api<Api.ApiOptions.NoOptions> c = new Api<>("Places.GEO_DATA_API");

    /** The place detection API a client is built with (PLACE_DETECTION_API). */
    public static final Api<Api.ApiOptions.NoOptions> d = new Api<>("Places.PLACE_DETECTION_API");

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
