package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services: tells whether Play services can be used. The stand-in layer
 * is always there, so it answers SUCCESS.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
