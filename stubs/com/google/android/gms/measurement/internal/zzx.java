package com.google.android.gms.measurement.internal;

/**
 * Stand-in for Google Play services (measurement): the analytics service that FirebaseAnalytics
 * holds as its delegate. The first commit's FirebaseAnalytics calls nothing on it.
 */
public class zzx {
}
