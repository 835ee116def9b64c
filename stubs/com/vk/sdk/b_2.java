// Stand-in for the VK Android SDK (VK sign-in and API server, not available here):
// an access token (named b_2 as the code calls it, beside the package com.vk.sdk.b).
package com.vk.sdk;

import android.content.Context;

public class b_2 {

    /** The token string. */
    public String c_3;

    /** Saves the token under the key in the app's preferences. */
    public void a(Context context, String key) {
        context.getSharedPreferences("vk_sdk", Context.MODE_PRIVATE).edit().putString(key, c_3).apply();
    }
}
