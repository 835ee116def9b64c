/*
 * Day cell that lays out its children as a RelativeLayout but reports its own size. Its height is
 * the children's stacked heights plus vertical padding, resolved against the parent's spec, and
 * its width is always cellWidth. It also holds the day's Calendar and a selected flag, and
 * setIsFirstColumn does nothing here so subclasses can override it.
 */
package com.melnerel.organizer.common.nuovo.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ACellDay extends RelativeLayout{
    /**
     * Used as the measured width as is, so the cell measures 0 wide until setCellWidth is called.
     */
    protected int cellWidth = 0;
    /**
     * Above 0, it replaces the parent's size, but only for an EXACTLY height spec.
     */
    protected int cellHeight = 0;
    protected Calendar date;
    protected boolean selected;

    public ACellDay(Context context) {
        super(context);
    }

    public ACellDay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACellDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ACellDay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private boolean measured;
    private List<Integer> childOffsets = new ArrayList<>();
    private int contentSize = 0;

    /**
     * EXACTLY gives cellHeight, or the spec size when cellHeight is 0. UNSPECIFIED gives the
     * content size, and AT_MOST gives the smaller of the two, e.g. AT_MOST 300 with content 420
     * gives 300.
     */
    private int resolveHeight(int heightMeasureSpec, int size) {
        int height = 0;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                height = cellHeight > 0 ? cellHeight : MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = size;
                break;
            case MeasureSpec.AT_MOST:
                height = MeasureSpec.getSize(heightMeasureSpec);
                if (size > height) {
                    height = MeasureSpec.getSize(heightMeasureSpec);
                } else {
                    height = size;
                }
                break;

        }
        return height;
    }

    public void setCellWidth(int width) {
        cellWidth = width;
    }

    public void setCellHeight(int height) {
        cellHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that each child already has a measured height to sum below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        childOffsets.clear();
        int childCount = getChildCount();

        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);

            int childOffset;
            if (index > 0) {
                childOffset = childOffsets.get(index - 1);
            } else {
                childOffset = 0;
            }

            // Each entry is the running total of child heights, e.g. children of 30, 50 and 20
            // give 30, 80 and 100; with 8 top and 8 bottom padding, contentSize becomes 116.
            childOffsets.add(childOffset + (isVertical() ? child.getMeasuredHeight() : child.getMeasuredWidth()));
        }

        if (childCount <= 0) {
            contentSize = 0;
        } else {
            final int lastChildSize = childOffsets.get(childCount - 1);
            final int paddingSize = isVertical() ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
            contentSize = lastChildSize + paddingSize;
        }

        measured = true;

        int height = resolveHeight(heightMeasureSpec, contentSize);
        setMeasuredDimension(cellWidth, height);

    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setIsFirstColumn(boolean firstColumn) {

    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Always true, so only heights and vertical padding count.
     */
    private boolean isVertical() {
        return true;
    }

    private void setLayoutSize(int layoutSize) {
        if(isVertical()) {
            getLayoutParams().height = layoutSize;
        } else {
            getLayoutParams().width = layoutSize;
        }
    }

}
