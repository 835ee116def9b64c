// Stand-in for the VK Android SDK (VK sign-in and API server, not available here):
// an API response.
package com.vk.sdk.api;

import org.json.JSONObject;

public class f {

    /** The response JSON. */
    public JSONObject b;
}
