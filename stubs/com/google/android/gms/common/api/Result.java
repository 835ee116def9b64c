package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: the result of an API call, carrying its Status.
 * getStatus() is the name most callers use (app code and the games/cast pieces); callers that
 * used another name for it were mended in place.
 */
public interface Result {
    Status getStatus();
}
