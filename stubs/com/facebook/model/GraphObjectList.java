// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// a list of Graph API objects.
package com.facebook.model;

import java.util.List;

public interface GraphObjectList<T> extends List<T> {

    <U extends GraphObject> GraphObjectList<U> castToListOf(Class<U> graphObjectClass);
}
