/*
 * Builds URL query strings. The map overload turns each entry into key=value, optionally
 * percent-encoding only the value, and joins them with & through the Collection overload.
 */
package com.vk.sdk.b;

import android.net.Uri;
import android.text.TextUtils;

import com.vk.sdk.api.model.VKAttachments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class b {

    public static String a(Collection<?> s, String delimiter) {
        return TextUtils.join(delimiter, s);
    }

    public static String a(Map<String, ?> queryMap, boolean withEncode) {
        List<String> paramsList = new ArrayList<String>(queryMap.size());
        for (Map.Entry<String, ?> e : queryMap.entrySet()) {
            Object val = e.getValue();
            if (val instanceof VKAttachments) {
                val = ((VKAttachments) val).a();
            }
            // For example, {q: "a b"} gives "q=a%20b" with encoding and "q=a b" without. Entry
            // order follows the map's iteration order.
            String temp = String.format("%s=%s", e.getKey(),
                    withEncode ? Uri.encode(String.valueOf(val)) : String.valueOf(val));
            paramsList.add(temp);
        }
        return a(paramsList, "&");
    }

    public static String a(Map<String, ?> queryMap) {
        return a(queryMap, false);
    }
}
