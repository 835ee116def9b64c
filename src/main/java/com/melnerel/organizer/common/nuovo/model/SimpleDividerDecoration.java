/*
 * Draws divider lines above and below each visible RecyclerView child, spanning the parent's width
 * inside its padding, from a single drawable. drawDividers keeps both orientations, and the
 * constructor fixes the thickness and header count. When the drawable fails to load, it falls back
 * to the base ItemDecoration drawing.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnerel.organizer.common.AppResources;

/**
 * Same drawing as DividerDecoration, but onDraw runs only the pass with horizontal lines.
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private boolean enabled = true;
    private boolean hidden = false;
    private int dividerWidth = 1;
    private int headerCount = 1;
    /**
     * Always true here, so header children are not skipped and every child also gets a line at its
     * bottom edge.
     */
    private boolean drawEdges = true;
    private Drawable divider;

    public SimpleDividerDecoration(Context context, int dividerWidth, int headerCount) {
        this.dividerWidth = dividerWidth;
        this.headerCount = headerCount;
        divider = context.getResources().getDrawable(AppResources.DrawableIds.calendar_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        drawDividers(c, parent, state, true);
    }

    /**
     * In the vertical case each child gets a line dividerWidth thick at its top edge less
     * topMargin, and another one at its bottom edge less bottomMargin. The other case draws
     * upright strips at the left and right edges.
     */
    public void drawDividers(Canvas c, RecyclerView parent, RecyclerView.State state, boolean vertical) {
        if (divider == null) {
            super.onDraw(c, parent, state);
            return;
        }

        int left = 0, right, top, bottom;
        int childCount = parent.getChildCount();
        int mThickness = dividerWidth;

        if (vertical) {
            int mLeft = parent.getPaddingLeft();
            int mRight = parent.getWidth() - parent.getPaddingRight();
            left = mLeft;
            right = mRight;
        } else {
            int mTop = parent.getPaddingTop();
            int mBottom = parent.getHeight() - parent.getPaddingBottom();
            right = 0;
        }

        int botS = 0, botE = 0, rightS = 0, rightE = 0;
        for (int i = 0; i < childCount; i++) {

            if (i < headerCount) {
                if (vertical) {
                    if (!drawEdges) {
                        continue;
                    }
                }
            }

            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (vertical) {
                // Example: a child with top 100, bottom 160, zero margins and thickness 2 gets
                // lines at y 100 to 102 and 160 to 162.
                top = child.getTop() - params.topMargin;
                bottom = top + mThickness;
                botS = child.getBottom() - params.bottomMargin;
                botE = botS + mThickness;
            } else {
                left = child.getLeft() - params.leftMargin;
                right = left + mThickness;
                rightS = child.getRight() - params.rightMargin;
                rightE = rightS + mThickness;
                top = child.getTop();
                bottom = top + child.getHeight() - child.getPaddingBottom();
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

            if (vertical && drawEdges) {
                divider.setBounds(left, botS, right, botE);
                divider.draw(c);
            } else if (!vertical && drawEdges) {
                divider.setBounds(rightS, top, rightE, bottom);
                divider.draw(c);
            }
        }
    }
}
