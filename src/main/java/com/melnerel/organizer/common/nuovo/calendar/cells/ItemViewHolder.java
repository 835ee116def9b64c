/*
 * Generic base for the list card holders. It keeps the RequestChain that cards use to send actions
 * to their parent, plus a date that subclasses read after setDate. Each subclass implements bind.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnerel.organizer.common.nuovo.model.RequestChain;

import java.util.Date;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    protected Date date;
    protected RequestChain listener;

    public ItemViewHolder(View view, RequestChain listener) {
        super(view);
        this.listener = listener;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public abstract void bind(T item);

}
