/*
 * Single-method contract for objects that can be asked to refresh.
 */
package com.melnerel.organizer.common.data;

public interface Refreshable {

    void refresh();
}
