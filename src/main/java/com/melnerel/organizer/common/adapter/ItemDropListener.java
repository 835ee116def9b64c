/*
 * Declares one callback that receives the RecyclerView view holder of a dropped item.
 */
package com.melnerel.organizer.common.adapter;

import android.support.v7.widget.RecyclerView;

public interface ItemDropListener {
    public void onItemDropped(RecyclerView.ViewHolder viewHolder);
}
