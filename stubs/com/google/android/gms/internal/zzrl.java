package com.google.android.gms.internal;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services: callback through which a service answers with a Status.
 */
public interface zzrl {
    void a(Status status);

    abstract class zza implements zzrl {
    }
}
