package com.google.android.gms.internal;

/**
 * Stand-in for Google Play services: defaults for indexable metadata.
 */
public final class zzase {
    private zzase() {
    }

    /** Default metadata: not available offline, score 0, no account. */
    public static class zza {
        public boolean a = false;
        public int b = 0;
        public String c = null;
    }
}
