package com.melnerel.organizer.common.ui;

/**
 * Receives the keys of the on-screen password keyboard that are not typed into a field (cancel and
 * other action keys), by their key code.
 */
public interface KeyboardActionListener {
    void onKey(int keyId);
}
