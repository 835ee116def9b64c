/*
 * ItemTouchHelper callback that lets rows be dragged after a long press and reports each accepted
 * move to an ItemMoveListener. It draws swipe gestures with a fade and sideways shift. It tells
 * NoteCardCell holders when a gesture starts and ends. onSwiped does nothing, so this class
 * removes no rows.
 */
package com.melnerel.organizer.common.adapter;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melnerel.organizer.common.nuovo.calendar.cells.NoteCardCell;

public class SwipeDragCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

    private final ItemMoveListener listener;

    public SwipeDragCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // grids allow dragging in all four directions, lists only up and down
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // The second argument to makeMovementFlags sets the swipe directions; it is 0 in both
            // branches.
            return makeMovementFlags(15, 0);
        } else {
            return makeMovementFlags(3, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Moves between holders whose getItemViewType() values differ are refused and never reach the listener.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The listener's boolean return is ignored; returning true tells ItemTouchHelper the move
        // took place.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // State 1 is ItemTouchHelper's swipe state. Alpha falls linearly with distance, e.g. a 400
        // px wide item swiped by -100 px gets alpha 0.75.
        if (actionState == 1) {
            // fade out view while it is swiped
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // State 0 is idle, so only the start of a drag or swipe calls onItemSelected.
        if (actionState != 0) {
            if (viewHolder instanceof NoteCardCell) {
                NoteCardCell holder = (NoteCardCell) viewHolder;
                holder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // onChildDraw may have lowered alpha during a swipe; it is reset here so a reused view is
        // not left faded.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof NoteCardCell) {
            NoteCardCell holder = (NoteCardCell) viewHolder;
            holder.onItemClear();
        }
    }

}
