package com.google.android.gms.dynamic;

/**
 * Stand-in for Google Play services: wraps an object (ObjectWrapper) and unwraps it again.
 */
public final class zze implements zzd {
    private final Object wrapped;

    private zze(Object wrapped) {
        this.wrapped = wrapped;
    }

    /** Wraps the object (wrap). */
    public static zzd a(Object object) {
        return new zze(object);
    }

    /** The wrapped object (unwrap); null for a null wrapper. */
    public static Object a(zzd wrapper) {
        return wrapper == null ? null : ((zze) wrapper).wrapped;
    }
}
