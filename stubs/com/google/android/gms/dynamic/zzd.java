package com.google.android.gms.dynamic;

/**
 * Stand-in for Google Play services: an object handed across to the service, wrapped
 * (IObjectWrapper).
 */
public interface zzd {
}
