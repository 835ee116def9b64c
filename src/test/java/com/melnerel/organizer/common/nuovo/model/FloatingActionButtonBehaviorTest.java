/*
 * Builds a CoordinatorLayout by hand with a Snackbar layout and a FloatingActionButton that
 * carries FloatingActionButtonBehavior, and lays them out in a 400 by 400 frame. It then moves the
 * snackbar, has the layout notify its dependents and checks the button's vertical translation.
 */
package com.melnerel.organizer.common.nuovo.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatingActionButtonBehaviorTest {

    // CoordinatorLayout reaches the behavior through the real Behavior callbacks it overrides
    // (layoutDependsOn, onDependentViewChanged) and the button moves up by the dependency's height.
    @Test
    public void coordinatorLayoutShiftsButtonAboveDependency() {
        // The design widgets need an AppCompat theme on their context, so the application is
        // wrapped in one.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        CoordinatorLayout parent = new CoordinatorLayout(context);
        View snackbar = new Snackbar.SnackbarLayout(context);
        parent.addView(snackbar, new CoordinatorLayout.LayoutParams(100, 48));
        FloatingActionButton fab = new FloatingActionButton(context);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(56, 56);
        params.setBehavior(new FloatingActionButtonBehavior(context, null));
        parent.addView(fab, params);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // After layout the snackbar is 48 high, the figure the expected translation is built from.
        parent.layout(0, 0, 400, 400);

        // An 8 pixel shift down gives the behavior a non-zero translation to subtract the height
        // from.
        snackbar.setTranslationY(8);
        parent.dispatchDependentViewsChanged(snackbar);

        // min(0, 8 - 48) = -40
        assertEquals(-40f, fab.getTranslationY(), 0.001f);
    }
}
