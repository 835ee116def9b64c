/*
 * Abstract base with no members; UserActionsClient extends it.
 */
package com.google.firebase.appindexing;

public abstract class FirebaseUserActions {
}
