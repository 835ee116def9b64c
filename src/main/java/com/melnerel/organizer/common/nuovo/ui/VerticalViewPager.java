/*
 * Turns the horizontal ViewPager into a vertical one. The page transformer cancels the pager's own
 * sideways shift and moves each page vertically by the same fraction. Every touch event has its
 * coordinates swapped and rescaled before the base class sees it, so a vertical drag reads as a
 * horizontal swipe.
 */
package com.melnerel.organizer.common.nuovo.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down: pages are laid over each other and moved vertically, and
 * vertical swipes are handed to the pager as horizontal ones.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // At position 0 the page is current, at -1 and 1 one page before or after it. X
                // offset by -width*position holds every page at the left edge, while Y puts it one
                // height above or below per position.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the size is 0 and the division would give NaN or infinity, so the event is
        // left unchanged.
        if (width > 0 && height > 0) {
            // On a 1080x1920 view a touch at (270, 1440) becomes (1440/1920*1080, 270/1080*1920) =
            // (810, 480): three quarters down reads as three quarters across.
            event.setLocation(event.getY() / height * width, event.getX() / width * height);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // The swap changes the event in place, and applying it twice gives back x and y, so the
        // event reaches children with its real coordinates.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
