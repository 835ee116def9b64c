/*
 * Shows and hides its content with a height animation. expand makes the view visible, measures the
 * height its children want at the parent's width, and animates the layout height up to it.
 * collapse animates from the current height to zero and hides the view at the end. Only the
 * animator held in currentAnimator may act when it ends, and a finished animation leaves the
 * height as WRAP_CONTENT. The listener hears onPreOpen or onPreClose, then onAnimationStart, then
 * onAnimationEnd followed by onOpened or onClosed.
 */
package com.melnerel.organizer.common.ui.btns.expandable_layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnerel.organizer.common.AppResources;

/**
 * LinearLayout that opens to its content's height and closes to zero height, animating between
 * the two and telling its listener each step. Attributes ael_duration, ael_expanded and
 * ael_interpolator set the duration, the start state and the interpolator.
 */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayoutBase {

    /**
     * Animation length in milliseconds; the ael_duration attribute can replace it.
     */
    private int duration = 300;
    private boolean expanded;
    private ExpansionListener listener;
    private ValueAnimator currentAnimator;
    /**
     * Index 7 is fast-out-slow-in in ExpandableUtils.
     */
    private android.animation.TimeInterpolator interpolator = ExpandableUtils.createInterpolator(7);

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.expandableLayout);
        duration = a.getInteger(AppResources.Styleable.expandableLayout_ael_duration, duration);
        expanded = a.getBoolean(AppResources.Styleable.expandableLayout_ael_expanded, false);
        interpolator = ExpandableUtils.createInterpolator(
                a.getInteger(AppResources.Styleable.expandableLayout_ael_interpolator, 7));
        a.recycle();
        // A layout that starts closed takes no space until expand runs.
        if (!expanded) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener(ExpansionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    public void expand() {
        // expanded turns true as soon as opening starts, so a second call during the animation
        // does not restart it.
        if (expanded) return;
        expanded = true;
        setVisibility(View.VISIBLE);
        // Width is capped AT_MOST by the parent's width and height is left UNSPECIFIED, so
        // getMeasuredHeight is the full height the children want; with no parent the width cap is
        // 0.
        measure(MeasureSpec.makeMeasureSpec(((View) getParent()) != null ? ((View) getParent()).getWidth() : 0,
                MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // If a collapse is still running, the open starts from the height reached so far rather
        // than 0: closing a 300px layout stopped at 120px reopens from 120 to 300.
        animateHeight(currentAnimator != null ? getHeight() : 0, getMeasuredHeight(), true);
    }

    @Override
    public void collapse() {
        if (!expanded) return;
        expanded = false;
        animateHeight(getHeight(), 0, false);
    }

    private void animateHeight(int from, int to, final boolean opening) {
        if (listener != null) {
            if (opening) listener.onPreOpen();
            else listener.onPreClose();
        }
        if (currentAnimator != null) {
            ValueAnimator previous = currentAnimator;
            // currentAnimator is cleared before cancel because cancelling ends the old animator at
            // once. Its end handler must then see that it is no longer current and skip resetting
            // the height, hiding the view and the listener's end calls.
            currentAnimator = null;
            previous.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        currentAnimator = animator;
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    // Each frame writes the animated value as a fixed height and asks for a new
                    // layout; without layout params a frame changes nothing.
                    params.height = (Integer) animation.getAnimatedValue();
                    requestLayout();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation != currentAnimator) return;
                currentAnimator = null;
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    // WRAP_CONTENT lets the open layout follow later changes in its content's
                    // height.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // A closed layout is hidden as well as zero height, matching the start state of a
                // closed one.
                if (!opening) setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd();
                    if (opening) listener.onOpened();
                    else listener.onClosed();
                }
            }
        });
        animator.start();
    }
}
