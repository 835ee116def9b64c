/*
 * Day cell that places four titled splitter views at fixed fractions of its measured height and
 * shows their titles only in the first column. The splitters are found by id among the cell's
 * descendants, and they may not exist yet when a constructor runs. The lookup is therefore
 * repeated from each constructor, from every measure pass and from setIsFirstColumn.
 */
package com.melnerel.organizer.common.nuovo.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.melnerel.organizer.common.AppResources;

public class CellThreeDaysEvents extends ACellDay {
    public CellThreeDaysEvents(Context context) {
        super(context);
        initSplitters();
    }

    public CellThreeDaysEvents(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSplitters();
    }

    public CellThreeDaysEvents(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSplitters();
    }

    public CellThreeDaysEvents(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSplitters();
    }

    private DaySplitter morningSplitter;
    private DaySplitter daySplitter;
    private DaySplitter eveningSplitter;
    private DaySplitter nightSplitter;

    /**
     * Fractions of the measured height at which each splitter is placed; for a cell 800 high they
     * give 24, 200, 400 and 600.
     */
    private float morningRatio = .03f;
    private float dayRatio = .25f;
    private float eveningRatio = .5f;
    private float nightRatio = .75f;

    private boolean firstColumn;

    /**
     * A reference is searched for only while it is still null, and its title is set once, when the
     * splitter is first found. Splitters that are missing stay null and are skipped by the
     * callers.
     */
    private void initSplitters() {
        if(morningSplitter == null) {
            morningSplitter = (DaySplitter) findViewById(AppResources.IdRes.splitter_morning);
            if(morningSplitter != null) {
                morningSplitter.setTitle(AppResources.StringIds.calendar_split_morining);
            }
        }
        if(daySplitter == null) {
            daySplitter = (DaySplitter) findViewById(AppResources.IdRes.splitter_day);
            if(daySplitter != null) {
                daySplitter.setTitle(AppResources.StringIds.calendar_split_day);
            }
        }

        if(eveningSplitter == null) {
            eveningSplitter = (DaySplitter) findViewById(AppResources.IdRes.splitter_evening);
            if(eveningSplitter != null) {
                eveningSplitter.setTitle(AppResources.StringIds.calendar_split_evening);
            }
        }

        if(nightSplitter == null) {
            nightSplitter = (DaySplitter) findViewById(AppResources.IdRes.splitter_night);
            if(nightSplitter != null) {
                nightSplitter.setTitle(AppResources.StringIds.calendar_split_night);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class sets the measured height first, so the positions below use this pass's
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initSplitters();
        // Skipped while the height is 0, where every fraction would give 0.
        if(morningSplitter != null && getMeasuredHeight() > 0) {
            morningSplitter.setY(getMeasuredHeight() * morningRatio);
        }

        if(daySplitter != null && getMeasuredHeight() > 0) {
            daySplitter.setY(getMeasuredHeight() * dayRatio);
        }

        if(eveningSplitter != null && getMeasuredHeight() > 0) {
            eveningSplitter.setY(getMeasuredHeight() * eveningRatio);
        }

        if(nightSplitter != null && getMeasuredHeight() > 0) {
            nightSplitter.setY(getMeasuredHeight() * nightRatio);
        }

    }

    @Override
    public void setIsFirstColumn(boolean firstColumn) {
        this.firstColumn = firstColumn;
        initSplitters();
        if(morningSplitter != null) {
            morningSplitter.setVisibleTitle(firstColumn);
        }
        if(daySplitter != null) {
            daySplitter.setVisibleTitle(firstColumn);
        }
        if(eveningSplitter != null) {
            eveningSplitter.setVisibleTitle(firstColumn);
        }
        if(nightSplitter != null) {
            nightSplitter.setVisibleTitle(firstColumn);
        }
    }
}
