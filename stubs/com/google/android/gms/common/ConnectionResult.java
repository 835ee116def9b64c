package com.google.android.gms.common;

/**
 * Stand-in for Google Play services: the outcome of connecting a GoogleApiClient. The stand-in
 * client never fails to connect; SUCCESS is also what GoogleApiAvailability answers.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int errorCode) {
        this(errorCode, null);
    }

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The error message (getErrorMessage). */
    public String e() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
