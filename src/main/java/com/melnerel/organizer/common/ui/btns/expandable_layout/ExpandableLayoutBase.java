package com.melnerel.organizer.common.ui.btns.expandable_layout;

/**
 * A layout whose content opens and closes.
 */
public interface ExpandableLayoutBase {
    void toggle();

    void expand();

    void collapse();

    boolean isExpanded();

    void setListener(ExpansionListener listener);
}
