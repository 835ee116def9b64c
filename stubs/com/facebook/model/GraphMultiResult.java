// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// a Graph result holding a list.
package com.facebook.model;

public interface GraphMultiResult extends GraphObject {

    /** The data list. */
    GraphObjectList<GraphObject> a();
}
