/*
 * A settings row inflated from a layout, holding a title, an optional comment line and a
 * SwitchCompat, with texts taken from the switcherSetting styleable when XML attributes are given.
 * All three constructors funnel into setup, so the child views are found and usable through
 * setText, setComment and getSwitch as soon as construction ends.
 */
package com.melnerel.organizer.common.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;

public class SettingsSwitcher extends RelativeLayout {

    private TextView title;
    private TextView comment;
    private SwitchCompat switcher;
    private LinearLayout expandableLayout;

    public SettingsSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs, defStyleAttr);
    }

    public SettingsSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, 0);
    }

    public SettingsSwitcher(Context context) {
        super(context);
        setup(context, null, 0);
    }

    /**
     * attrs is null for the one-argument constructor, so typedArray stays null: the title keeps
     * its layout text and the comment is hidden.
     */
    private void setup(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = null;
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs,
                    AppResources.Styleables.switcherSetting, defStyleAttr, 0);
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflated = inflater.inflate(AppResources.LayoutRes.settings_switcher, this);
        title = (TextView) inflated.findViewById(AppResources.IdRes.text);
        if (typedArray != null) {
            // getString returns null when the title attribute is absent, which leaves the title
            // empty.
            title.setText(typedArray.getString(AppResources.Styleables.switcherSetting_swt_title));
        }
        comment = (TextView) inflated.findViewById(AppResources.IdRes.comment);
        // The comment is shown only when its attribute is present; otherwise it is GONE and takes
        // no space.
        if (typedArray != null && typedArray.getString(AppResources.Styleables.switcherSetting_swt_comment) != null) {
            comment.setText(typedArray.getString(AppResources.Styleables.switcherSetting_swt_comment));
            comment.setVisibility(VISIBLE);
        } else
            comment.setVisibility(GONE);

        switcher = (SwitchCompat) inflated.findViewById(AppResources.IdRes.switcher);
        expandableLayout = (LinearLayout) inflated.findViewById(AppResources.IdRes.expandable_layout);
        // End setup
        if(typedArray != null)
            typedArray.recycle();
    }

    public void setText(String text) {
        title.setText(text);
    }

    public void setComment(String text) {
        // Null or empty text hides the comment with GONE instead of showing a blank line, matching
        // what setup does when the attribute is missing.
        if(text != null && !text.isEmpty()) {
            comment.setText(text);
            comment.setVisibility(VISIBLE);
        } else
            comment.setVisibility(GONE);
    }

    /**
     * Returns the switch itself, so checked state and listeners are handled by the caller.
     */
    public SwitchCompat getSwitch() {
        return switcher;
    }

}
