/*
 * Draws divider lines around each visible RecyclerView child in two passes, both from one
 * drawable. The pass with vertical set to true draws horizontal lines across the padded width. The
 * pass with vertical set to false draws upright strips at each child's left edge. drawEdges adds a
 * line at each child's bottom or right edge and decides whether the first headerCount children get
 * the top line.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnerel.organizer.common.AppResources;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private boolean enabled = true;
    private boolean hidden = false;
    private boolean drawEdges;
    private int dividerWidth = 1;
    private int headerCount = 1;

    private Drawable divider;

    public DividerDecoration(Context context, int dividerWidth, int headerCount, boolean drawEdges) {
        this.dividerWidth = dividerWidth;
        this.headerCount = headerCount;
        divider = context.getResources().getDrawable(AppResources.DrawableIds.calendar_divider);
        this.drawEdges = drawEdges;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        drawDividers(c, parent, state, false);
        drawDividers(c, parent, state, true);
    }

    /**
     * When true, lines span the parent's width inside its padding and sit at each child's top.
     * When false, each line is dividerWidth wide at the child's left, reaching from its top to its
     * bottom minus its padding.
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

            // In the vertical pass, header children get no lines when edges are off; the other
            // pass draws on headers as well.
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
                // Example: a child with top 100, topMargin 4 and thickness 2 gets a line from y 96
                // to 98.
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

            // With drawEdges, a second line follows the child's bottom edge or right edge.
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
