// Stand-in for the Facebook Android SDK 3.x (sign-in and Graph API server, not available here):
// a Graph user.
package com.facebook.model;

public interface GraphUser extends GraphObject {

    /** Id. */
    String a();

    /** User name. */
    String c();

    /** Full name. */
    String d();

    /** First name. */
    String e();

    /** Last name. */
    String f();

    /** Birthday, MM/dd/yyyy or MM/dd. */
    String g();
}
