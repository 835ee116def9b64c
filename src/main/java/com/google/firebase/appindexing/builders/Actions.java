/*
 * Final class with no members declared here.
 */
package com.google.firebase.appindexing.builders;

public final class Actions {
}
