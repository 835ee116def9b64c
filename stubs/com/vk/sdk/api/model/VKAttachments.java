// Stand-in for the VK Android SDK (VK sign-in and API server, not available here):
// a list of attachments to a message or post.
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKAttachments extends ArrayList<Object> {

    /** The attachments as one comma-separated parameter value. */
    public String a() {
        StringBuilder sb = new StringBuilder();
        for (Object o : this) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
