package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services: the activity recognition API (only added to the client).
 */
public final class ActivityRecognition {
    /** The activity recognition API a client is built with (API). */
    public static final Api<Api.ApiOptions.NoOptions> a = new Api<>("ActivityRecognition.API");

    private ActivityRecognition() {
    }
}
