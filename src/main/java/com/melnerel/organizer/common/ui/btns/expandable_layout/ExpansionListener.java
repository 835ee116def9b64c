package com.melnerel.organizer.common.ui.btns.expandable_layout;

/**
 * Steps of an expandable layout's open and close animation, in the order they happen.
 */
public interface ExpansionListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
