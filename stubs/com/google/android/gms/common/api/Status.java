package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: a status code with an optional message. A code of 0 or
 * below is success, as CommonStatusCodes.SUCCESS is 0.
 */
public final class Status implements Result {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= CommonStatusCodes.SUCCESS;
    }

    /** The status code. */
    public int g() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + CommonStatusCodes.getStatusCodeString(statusCode)
                + ", statusMessage=" + statusMessage + "}";
    }
}
