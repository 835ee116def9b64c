package com.melnerel.organizer.common.ui.btns.expandable_layout;

/**
 * Listener for callers that only care about the end states: onExpanded once the layout is open,
 * onCollapsed once it is closed. The other animation steps do nothing.
 */
public abstract class ExpandableListener implements ExpansionListener {

    public abstract void onExpanded();

    public abstract void onCollapsed();

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onPreOpen() {
    }

    @Override
    public void onPreClose() {
    }

    @Override
    public void onOpened() {
        onExpanded();
    }

    @Override
    public void onClosed() {
        onCollapsed();
    }
}
