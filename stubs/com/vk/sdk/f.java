// Stand-in for the VK Android SDK (VK sign-in and API server, not available here):
// the SDK entry point; nobody is ever logged in.
package com.vk.sdk;

public class f {

    /** Logs out: there is no session to end. */
    public static void c() {
    }
}
