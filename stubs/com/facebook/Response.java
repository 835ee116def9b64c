// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// a Graph response; with no server it never carries a graph object.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

    public <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
        return null;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: null}";
    }
}
