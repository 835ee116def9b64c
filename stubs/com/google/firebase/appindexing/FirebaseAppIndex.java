package com.google.firebase.appindexing;

/**
 * Stand-in for Firebase App Indexing: the public face of the on-device index; AppIndexTasks
 * extends it.
 */
public abstract class FirebaseAppIndex {
}
