/*
 * Base fragment for a settings row that fills in a title, an optional comment and an icon, and
 * links an expand arrow to an expandable layout. Subclasses call bind with their inflated root
 * view. Tapping the arrow toggles the layout. The layout's listener rotates the arrow from 0° to
 * 180° on expand and back on collapse, and records the state in expanded.
 */
package com.melnerel.organizer.common.nuovo.fragments.navsettings;

import android.animation.ObjectAnimator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.ui.btns.expandable_layout.ExpandableLayoutBase;
import com.melnerel.organizer.common.ui.btns.expandable_layout.ExpandableLinearLayout;
import com.melnerel.organizer.common.ui.btns.expandable_layout.ExpandableListener;
import com.melnerel.organizer.common.ui.btns.expandable_layout.ExpandableUtils;

public class ExpandableRowFragment extends Fragment {
    /**
     * Written only by the expandable layout's callbacks. Read by bind to set the arrow's starting
     * angle, so a rebind after the view is recreated keeps the arrow matching the last reported
     * state.
     */
    private boolean expanded;
    private ImageView iconView;
    private TextView titleView;
    private TextView commentView;
    private ImageView expandIcon;
    private ExpandableLinearLayout expandableLayout;
    protected int mode;

    protected void bind(View rootView, int titleRes, int commentRes, int iconRes) {
        titleView = (TextView) rootView.findViewById(AppResources.IdRes.title);
        titleView.setText(titleRes);
        commentView = (TextView) rootView.findViewById(AppResources.IdRes.comment);
        commentView.setVisibility(View.VISIBLE);
        // The comment line is made VISIBLE first, so only a negative commentRes leaves it GONE.
        // Zero or any positive id is passed to setText.
        if(commentRes >= 0)
            commentView.setText(commentRes);
        else {
            commentView.setVisibility(View.GONE);
        }
        iconView = (ImageView) rootView.findViewById(AppResources.IdRes.img);
        iconView.setImageResource(iconRes);

        expandIcon = (ImageView) rootView.findViewById(AppResources.IdRes.expand_img);
        expandableLayout = (ExpandableLinearLayout) rootView.findViewById(AppResources.IdRes.expandableLayout);
        expandableLayout.setListener(new ExpandableListener() {
            @Override
            public void onExpanded() {
                rotationAnimator(expandIcon, 0f, 180f).start();
                expanded = true;
            }

            @Override
            public void onCollapsed() {
                rotationAnimator(expandIcon, 180f, 0f).start();
                expanded = false;
            }
        });
        // Applied without animation. Since expanded starts false, a first bind shows the arrow at
        // 0°.
        expandIcon.setRotation(expanded ? 180f : 0f);
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand((ExpandableLayoutBase)expandableLayout);
            }
        });
    }

    private void toggleExpand(ExpandableLayoutBase linearLayout) {
        linearLayout.toggle();
    }

    /**
     * Returns an unstarted 400 ms rotation between the two angles, using the interpolator
     * ExpandableUtils builds for 7. Callers start it themselves.
     */
    public ObjectAnimator rotationAnimator(View target, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", start, end);
        animator.setDuration(400);
        animator.setInterpolator(ExpandableUtils.createInterpolator(7));
        return animator;
    }


}
