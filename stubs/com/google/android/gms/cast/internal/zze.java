package com.google.android.gms.cast.internal;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services (cast): the connection to a Cast device that cast calls run
 * against (CastClientImpl). There is no device; it holds nothing.
 */
public class zze implements Api.zzb {
}
