package com.google.android.gms.maps.internal;

/**
 * Stand-in for Google Play services (maps): a tri-state flag as a byte: -1 unset, 0 false, 1 true.
 */
public final class zza {
    private zza() {
    }

    public static Boolean a(byte value) {
        switch (value) {
            case 0:
                return Boolean.FALSE;
            case 1:
                return Boolean.TRUE;
            default:
                return null;
        }
    }

    public static byte a(Boolean value) {
        if (value == null) {
            return -1;
        }
        return value ? (byte) 1 : (byte) 0;
    }
}
