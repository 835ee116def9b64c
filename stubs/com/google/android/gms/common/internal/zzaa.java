package com.google.android.gms.common.internal;

import android.text.TextUtils;

/**
 * Stand-in for Google Play services: argument and state checks (Preconditions).
 */
public final class zzaa {
    private zzaa() {
    }

    /** The reference, or NullPointerException when it is null (checkNotNull). */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** The string, or IllegalArgumentException when it is null or empty (checkNotEmpty). */
    public static String a(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    /** IllegalArgumentException with the message when the expression is false (checkArgument). */
    public static void a(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /** IllegalStateException with the message when the expression is false (checkState). */
    public static void b(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
