/*
 * Maps the integer held in an expandable layout's ael_interpolator attribute to a new
 * TimeInterpolator, built fresh on every call. The class is used only through its static method,
 * as its constructor is private.
 */
package com.melnerel.organizer.common.ui.btns.expandable_layout;

import android.animation.TimeInterpolator;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Interpolators of the expandable layouts, chosen by the index their ael_interpolator attribute
 * holds.
 */
public final class ExpandableUtils {

    private ExpandableUtils() {
    }

    /**
     * 0 accelerate-decelerate, 1 accelerate, 2 anticipate, 3 anticipate-overshoot, 4 bounce,
     * 5 decelerate, 6 fast-out-linear-in, 7 fast-out-slow-in, 8 linear, 9 linear-out-slow-in,
     * 10 overshoot; any other index is linear.
     */
    public static TimeInterpolator createInterpolator(int index) {
        // Index 8 has no case of its own and falls to default, which gives the linear interpolator
        // the doc names for 8. Negative and larger indexes land there too, so 11 or -1 give
        // linear.
        switch (index) {
            case 0:
                return new AccelerateDecelerateInterpolator();
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new AnticipateInterpolator();
            case 3:
                return new AnticipateOvershootInterpolator();
            case 4:
                return new BounceInterpolator();
            case 5:
                return new DecelerateInterpolator();
            case 6:
                // Fast-out-linear-in, fast-out-slow-in and linear-out-slow-in come from the
                // support library's animation package, not android.view.animation.
                return new FastOutLinearInInterpolator();
            case 7:
                // ExpandableLinearLayout asks for 7 when its attribute is unset.
                return new FastOutSlowInInterpolator();
            case 9:
                return new LinearOutSlowInInterpolator();
            case 10:
                return new OvershootInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
