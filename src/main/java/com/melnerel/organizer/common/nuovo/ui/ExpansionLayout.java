/*
 * Vertical LinearLayout that collapses to closedHeight and expands to the summed height of its
 * children, with optional animation between them. onMeasure measures the children to find the
 * expanded height (layoutSize), then sets the measured height to match the expanded flag; while an
 * animation runs it reuses the last animated height instead. toggle, expand, collapse and moveTo
 * all end in setLayoutHeight, either at once or through a ValueAnimator whose frames set the
 * height and request layout. An ExpansionListener receives start, pre-open or pre-close, end and
 * opened or closed callbacks.
 */
package com.melnerel.organizer.common.nuovo.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.ui.btns.expandable_layout.ExpandableUtils;
import com.melnerel.organizer.common.ui.btns.expandable_layout.ExpansionListener;

public class ExpansionLayout extends LinearLayout {
    private boolean expanded;
    /**
     * Never changed here, so collapsed always means 0 high.
     */
    private int closedHeight = 0;// height when collapsed
    private int layoutSize;
    /**
     * Specs saved by measureLayout so that expand can measure the children again later and
     * setLayoutHeight can resolve the width.
     */
    private int widthSpec;
    private int heightSpec;
    private int defaultDuration = 400;
    private int animDuration;
    private TimeInterpolator interpolator;

    boolean defaultExpanded = false;
    boolean expandedAtStart;
    /**
     * Height set by the latest animation frame; onMeasure reuses it while animating so a layout
     * pass does not overwrite the animation.
     */
    private int animatedHeight;
    private ExpansionListener listener;
    /**
     * Set when an animator starts and cleared when it ends; while it is true, collapse, expand and
     * moveTo do nothing.
     */
    private boolean animating;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    boolean measuring = false;
    /**
     * readAttributes is not run here, so animDuration stays 0, the interpolator stays null, and
     * toggle() moves without animating.
     */
    public ExpansionLayout(Context context) {
        super(context);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public ExpansionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpansionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context,attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        Logger.debug("ExpansionLayout", hashCode() + ") >>>init");
        // Reads the duration, the initial state and an interpolator index from the layout XML,
        // falling back to 400 ms and collapsed.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.expandableLayout);
        animDuration = a.getInteger(AppResources.Styleable.expandableLayout_ael_duration, defaultDuration);
        expandedAtStart = a.getBoolean(AppResources.Styleable.expandableLayout_ael_expanded, defaultExpanded);
        int interpolatorIndex = a.getInteger(AppResources.Styleable.expandableLayout_ael_interpolator, 7);
        a.recycle();
        interpolator = ExpandableUtils.createInterpolator(interpolatorIndex);
        // Only the flag is set here; onMeasure later snaps the height to match it.
        expanded = expandedAtStart;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // requestLayout from each animation frame leads here, and measuring the children now would
        // replace the animated height with the full one.
        if (animating) {
            setLayoutHeight(animatedHeight);
        } else {
            if (needsMeasure()) {
                measureLayout(widthMeasureSpec, heightMeasureSpec);
            }
            int currentH = getCurrentPosition();
            // When the measured height already matches the state, it is set to layoutSize.
            // Otherwise setExpanded snaps it: a layout collapsed from XML with 200 of content
            // measures 200 first and is then set to 0.
            if ((expanded && currentH == layoutSize)
                    || (!expanded && currentH == closedHeight)) {
                setLayoutHeight(layoutSize);
            } else {
                setExpanded(expanded);
                Logger.debug("ExpansionLayout", hashCode() + " ) onMeasure");
            }
        }
    }

    private boolean needsMeasure() {
        // With closedHeight at 0, this is true whenever there are children or a non-zero expanded
        // height is known.
        return layoutSize != closedHeight || getChildCount() != 0;
    }

    private void measureLayout(int widthMeasureSpec, int heightMeasureSpec) {
        int layoutHeight;
        // With an exact height from the parent, the children are measured but do not set the height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            widthSpec = widthMeasureSpec;
            measureContent(widthMeasureSpec, heightMeasureSpec);
            //in this case just set the layoutSize to the height of the view
            layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            //save the size specs so the children can be measured again when expanding
            widthSpec = widthMeasureSpec;
            // Only this branch saves heightSpec, so after an EXACTLY pass, expand measures the
            // children with whatever spec was saved earlier, or 0.
            heightSpec = heightMeasureSpec;
            //the following line triggers one more measure() for each child
            layoutHeight = measureContent(widthMeasureSpec, heightMeasureSpec);
        }
        // layoutSize becomes the expanded height, and the measured height is set to it for now.
        layoutSize = setLayoutHeight(layoutHeight);
    }

    /**
     * Sums each child's measured height plus its top and bottom margins, e.g. children of 40 and
     * 60 with margins of 8 each give 56 + 76 = 132.
     */
    private int measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.debug("ExpansionLayout", ("!!! start measure !!!"));
        int layoutHeight = 0;
        int childCount = getChildCount();
        Logger.debug("ExpansionLayout", hashCode() + ") measureChilds childCount = " + childCount);
        int size = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Logger.debug("ExpansionLayout", hashCode() + " | " + i + ")  meas = " + child.getMeasuredHeight()
                            + " h = " + child.getHeight()
                            + " layoutSize = "
            );
            LinearLayout.LayoutParams childParams = (LayoutParams) child.getLayoutParams();

            // Each child gets an UNSPECIFIED height so it reports its full content height; the
            // size in the spec is its previous height plus margins, or 3000 for a RecyclerView.
            int heightSpec = MeasureSpec.makeMeasureSpec(
                    child instanceof RecyclerView
                            ? 3000
                            : child.getMeasuredHeight() + childParams.topMargin + childParams.bottomMargin,
                    MeasureSpec.UNSPECIFIED
            );
            child.measure(widthMeasureSpec, heightSpec);
            size = child.getMeasuredHeight() + childParams.topMargin;
            int currentH = size + childParams.bottomMargin;
            size = currentH;
            layoutHeight = layoutHeight + size;
            Logger.debug("ExpansionLayout", "measureChilds meas h = "
                    + child.getMeasuredHeight()
                            + " size = " + size
                            + " sumSize = " + layoutHeight
            );
        }
        //loop through childcount and sum the height
        return layoutHeight;
    }

    /**
     * Jumps without animation and without listener callbacks, and returns early when the height
     * already matches the requested state.
     */
    public void setExpanded(boolean expanded) {
        int position = getCurrentPosition();
        if ((expanded && position == layoutSize) || (!expanded && position == closedHeight)) {
            return;
        }
        this.expanded = expanded;
        setLayoutHeight(expanded ? layoutSize : closedHeight);
        requestLayout();
    }

    /**
     * Returns the height that was set, which callers store as layoutSize or animatedHeight.
     */
    private int setLayoutHeight(int targetHeight) {
        // An EXACTLY spec makes getDefaultSize return targetHeight unchanged. widthSpec is saved
        // by measureLayout, and while it is still 0 the width resolves to 0.
        int desiredHeight = getDefaultSize(0, MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(getDefaultSize(0, widthSpec), desiredHeight);

        Logger.debug("ExpansionLayout",
                "setLayoutHeight height = " + targetHeight +
                        " defH = " + desiredHeight);
        return desiredHeight;
    }

    public int getCurrentPosition() {
        return getMeasuredHeight();
    }

    public void toggle() {
        toggle(animDuration, interpolator);
    }

    public void toggle(long duration, TimeInterpolator interpolator) {
        // Collapses whenever any height above closedHeight is showing, even part way; otherwise
        // expands.
        if (closedHeight < getCurrentPosition()) {
            Logger.debug("ExpansionLayout", hashCode() + " | >>> before collapse layoutHeight = " + layoutSize + " cur = " + getCurrentPosition());
            collapse(duration, interpolator);
            Logger.debug("ExpansionLayout", hashCode() + " | >>> after collapse layoutHeight = " + layoutSize + " cur = " + getCurrentPosition());
        } else {
            Logger.debug("ExpansionLayout", hashCode() + " | >>> before expand layoutHeight = " + layoutSize + " cur = " + getCurrentPosition());
            expand(duration, interpolator);
            Logger.debug("ExpansionLayout", hashCode() + " | >>> after expand layoutHeight = " + layoutSize + " cur = " + getCurrentPosition());
        }
    }

    public void collapse(long duration, TimeInterpolator interpolator) {
        if (!animating) {
            // A duration of 0 or less jumps at once through moveTo, which also notifies the
            // listener.
            if (duration <= 0)
                moveTo(closedHeight, duration, interpolator);
            else {
                Logger.debug("ExpansionLayout", "collapse = " + getCurrentPosition() + " closePosition = " + closedHeight);
                createAnimator(getCurrentPosition(), closedHeight, duration, interpolator).start();
            }
        }
    }

    public void expand(long duration, TimeInterpolator interpolator) {
        if (!animating) {
            if (duration <= 0) {
                Logger.debug("ExpansionLayout", "before after layoutSize = " + layoutSize);
                moveTo(layoutSize, duration, interpolator);
            } else {
                Logger.debug("ExpansionLayout", "expand = " + getCurrentPosition() + " layoutSize = " + layoutSize);
                // A layout never measured with content has layoutSize 0, so the children are
                // measured with the saved specs to give the animation a real target.
                if (layoutSize == 0 && getChildCount() > 0) {
                    layoutSize = measureContent(widthSpec, heightSpec);
                    Logger.debug("ExpansionLayout", "after measure layoutHeight = " + layoutSize);
                }
                createAnimator(getCurrentPosition(), layoutSize, duration, interpolator).start();
            }
        }
    }

    public void moveTo(int position, long duration, TimeInterpolator interpolator) {
        if (!animating) {
            // Positions outside 0..layoutSize are ignored.
            if (position < 0 || layoutSize < position)
                return;
            Logger.debug("ExpansionLayout", "2 move layoutHeight = " + layoutSize + "curPos = " + getCurrentPosition() + " position = " + position + " duration = " + duration);
            if (duration <= 0) {
                // Any position above closedHeight counts as expanded, including part-way ones.
                expanded = position > closedHeight;
                setLayoutHeight(position);
                requestLayout();
                // The start and pre callbacks run now; end and opened or closed wait for the next
                // global layout, after the new height has been laid out.
                notifyListeners();
            } else {
                Logger.debug("ExpansionLayout", "move before curPos = " + getCurrentPosition() + " position = " + position);
                createAnimator(getCurrentPosition(), position, duration, interpolator == null ? this.interpolator : interpolator).start();
            }
        }
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setListener(ExpansionListener listener) {
        this.listener = listener;
    }

    private void notifyListeners() {
        if (listener != null) {
            listener.onAnimationStart();

            if (expanded)
                listener.onPreOpen();
            else
                listener.onPreClose();
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                        // The listener removes itself so that the end callbacks fire once per
                        // move; the older method name is needed below API 16.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    listener.onAnimationEnd();
                    if (expanded)
                        listener.onOpened();
                    else
                        listener.onClosed();
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private ValueAnimator createAnimator(int from, int to, long duration, TimeInterpolator interpolator) {
        Logger.debug("ExpansionLayout", "createAnimator from = " + from + " to = " + to + " duration = " + duration);
        // Animates the height as integers from the current height to the target.
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the measured height directly and keeps it in animatedHeight;
                // requestLayout makes the frame visible.
                animatedHeight = setLayoutHeight(((Integer) animation.getAnimatedValue()).intValue());
                requestLayout();
            }
        });
        final int endValue = to;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (listener != null) {
                    Logger.debug("ExpansionLayout", "onAnimationStart layoutHeight = " + layoutSize + " closePosition = " + closedHeight + " to = " + endValue);
                    listener.onAnimationStart();
                    // Pre-open or pre-close is sent only when the target is exactly layoutSize or
                    // closedHeight, so a moveTo to a middle height sends neither.
                    if (layoutSize == endValue)
                        listener.onPreOpen();
                    else if (closedHeight == endValue)
                        listener.onPreClose();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Same rule as an instant move: any end height above closedHeight counts as
                // expanded.
                expanded = endValue > closedHeight;
                if (listener != null) {
                    Logger.debug("ExpansionLayout", "onAnimationEnd layoutHeight = " + layoutSize + " closePosition = " + closedHeight + " to = " + endValue + " isExpanded = " + expanded);
                    listener.onAnimationEnd();
                    if (endValue == layoutSize)
                        listener.onOpened();
                    else if (endValue == closedHeight)
                        listener.onClosed();
                }
            }
        });
        return animator;
    }

}
