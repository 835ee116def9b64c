package com.google.android.gms.common.data;

/**
 * Stand-in for Google Play services: rows of data handed back by a service, with the status code
 * of the request that produced them.
 */
public final class DataHolder {
    private final int statusCode;

    private DataHolder(int statusCode) {
        this.statusCode = statusCode;
    }

    /** A holder with no rows for the given status code (empty). */
    public static DataHolder b(int statusCode) {
        return new DataHolder(statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
