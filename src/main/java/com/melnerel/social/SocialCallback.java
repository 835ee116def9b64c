/*
 * Listener told the numeric social type, such as 33001, when a result arrives.
 */
package com.melnerel.social;

public interface SocialCallback {
    public void onResult(int socialType);
}
