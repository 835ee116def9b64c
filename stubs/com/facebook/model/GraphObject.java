// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// a Graph API object.
package com.facebook.model;

public interface GraphObject {
}
