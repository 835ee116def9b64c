// Stand-in for the VK Android SDK (VK sign-in and API server, not available here):
// an API error.
package com.vk.sdk.api;

public class b {

    /** Error message. */
    public String d;
    /** Error code. */
    public int e;

    public b(int code, String message) {
        e = code;
        d = message;
    }

    @Override
    public String toString() {
        return "VKError (" + e + ") " + d;
    }
}
