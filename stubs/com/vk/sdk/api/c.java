// Stand-in for the VK Android SDK (VK sign-in and API server, not available here):
// request parameters.
package com.vk.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class c extends HashMap<String, Object> {

    public c(Map<String, Object> map) {
        super(map);
    }

    /** Parameters from key, value, key, value... */
    public static c a(Object... params) {
        return new c(com.vk.sdk.b.c.a(params));
    }
}
