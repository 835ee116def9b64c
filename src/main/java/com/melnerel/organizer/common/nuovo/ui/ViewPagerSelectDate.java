/*
 * ViewPager that, when its parent sets no height limit, sizes itself to its first child's height
 * instead of the pager's default size. It also writes that height into its own layout params.
 * Under any other height mode the default ViewPager measure is kept.
 */
package com.melnerel.organizer.common.nuovo.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.melnerel.organizer.common.logging.Logger;

public class ViewPagerSelectDate extends ViewPager{
    public ViewPagerSelectDate(Context context) {
        super(context);
    }

    public ViewPagerSelectDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean measure = false;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if(mode == MeasureSpec.UNSPECIFIED) {
            measure = true;
        }
        if(measure) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // When the default measure gives no usable height, 2000 is the upper bound offered to
            // the child.
            if(height <= 0) {
                height = 2000;
            }

            int measuredWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int measuredHeight = 0;

            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The first child gets the pager's exact width and at most that height, e.g. a
                // 350-high page within a 2000 bound makes the pager 350 high.
                child.measure(measuredWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                measuredHeight = child.getMeasuredHeight();
            } else {
                // Without children, the pager keeps the fallback or default height.
                measuredHeight = height;
            }


            int heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);

            Logger.debug("ViewPagerSelectDate", "*** widthMeasureSpec = " + measuredWidth
                            + " heightMeasureSpec = " + heightSpec
                            + " height = " + measuredHeight
                            + " meas height = " + MeasureSpec.getSize(heightSpec)
            );
            Logger.debug("ViewPagerSelectDate", " getdefHeight = " + getDefaultSize(0, heightSpec)
                    + " getdefWidth = " + getDefaultSize(0, measuredWidth));
            // An AT_MOST spec makes getDefaultSize return its size, so the measured height is
            // measuredHeight.
            setMeasuredDimension(getDefaultSize(0, measuredWidth), getDefaultSize(0, heightSpec));

            setLayoutSize(measuredHeight);
        }

    }

    private void setLayoutSize(int layoutSize) {
        // isVertical always returns true, so the height is the value written.
        if(isVertical()) {
            Logger.debug("ViewPagerSelectDate", hashCode() + " | ***** setLayoutSize = " + layoutSize);
            getLayoutParams().height = layoutSize;
        } else {
            getLayoutParams().width = layoutSize;
        }
    }

    private boolean isVertical() {
        return true;
    }
}
