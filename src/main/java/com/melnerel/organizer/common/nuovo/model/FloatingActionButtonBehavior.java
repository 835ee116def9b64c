/*
 * CoordinatorLayout behavior that moves a floating action button upward while a Snackbar is shown.
 * It reacts only to Snackbar layouts and lets the button sink back as the bar leaves.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior {



    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Casts the child, so this behavior must be attached to a FloatingActionButton.
        return dependsOn(parent, (FloatingActionButton) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateTranslation(parent, (FloatingActionButton) child, dependency);
    }

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in a layout XML
     * attribute.
     */
    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {
        super();
    }

    // Shifts the button up so it stays above the dependency
    public boolean updateTranslation(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // Capped at 0, so the button never moves down: a 48 px bar at translation 0 gives -48, and
        // at translation 48, while sliding in, it gives 0.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }

    public boolean dependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

}
