// Stand-in for the VK Android SDK (VK sign-in and API server, not available here):
// the SDK listener that hears about access tokens.
package com.vk.sdk;

public abstract class c {

    /** A new access token replaced the old one; null when it was lost. */
    public abstract void a(b_2 oldToken, b_2 newToken);
}
