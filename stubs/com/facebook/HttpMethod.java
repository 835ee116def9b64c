// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// the HTTP method of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET
}
