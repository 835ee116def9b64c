package com.melnerel.organizer.common.adapter;

/**
 * Takes an item's old and new adapter positions; SwipeDragCallback calls it for each accepted drag
 * move.
 */
public interface ItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);
}
