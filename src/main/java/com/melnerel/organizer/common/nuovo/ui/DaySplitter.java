/*
 * Day-part marker whose title and background are found by id among its children, looked up lazily.
 * setTitle can run before the children are found: it stores the string resource, and initViews
 * applies it once the title view appears.
 */
package com.melnerel.organizer.common.nuovo.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;

public class DaySplitter extends RelativeLayout {
    private TextView titleView;
    private ImageView background;
    private int titleRes;

    public DaySplitter(Context context) {
        super(context);
        initViews();
    }

    public DaySplitter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DaySplitter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DaySplitter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Shows or hides the background and title together, using GONE so they take no space; nothing
     * changes until both have been found.
     */
    public void setVisibleTitle(boolean visible) {
        initViews();
        if(background != null && titleView != null) {
            if(visible) {

                background.setVisibility(VISIBLE);
                titleView.setVisibility(VISIBLE);
            } else {
                background.setVisibility(GONE);
                titleView.setVisibility(GONE);
            }
        }

    }

    private void initViews() {
        if(background == null) {
            background = (ImageView) findViewById(AppResources.IdRes.title_background);
        }
        if(titleView == null) {
            titleView = (TextView) findViewById(AppResources.IdRes.title);
            // A stored resource of 0 means no title has been set yet, so the text is left as it
            // is.
            if(titleView != null && titleRes != 0) {
                titleView.setText(titleRes);
            }
        }
    }

    /**
     * While no title view has been found, only the id is stored.
     */
    public void setTitle(int title) {
        titleRes = title;
        if(titleView != null) {
            titleView.setText(title);
        }
    }

}
