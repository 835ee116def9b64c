package com.melnerel.organizer.common.nuovo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melnerel.organizer.common.adapter.ItemDropListener;
import com.melnerel.organizer.common.adapter.ItemMoveListener;
import com.melnerel.organizer.common.nuovo.calendar.cells.ItemViewHolder;
import com.melnerel.organizer.common.nuovo.model.ViewHolderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * List of agenda items (events, notes, holidays, birthdays) for one day. The factory picks each
 * item's holder by the item's class; every holder gets the adapter's date before it binds.
 * Dragging an item moves it in the list (ItemMoveListener).
 */
public class EventListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> implements ItemMoveListener {

    private final ViewHolderFactory factory;
    private final ArrayList<T> items = new ArrayList<>();
    private Date date;
    private ItemDropListener dropListener;

    public EventListAdapter(ViewHolderFactory factory, List<T> items, Date date) {
        this.factory = factory;
        this.date = date;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public EventListAdapter(ViewHolderFactory factory, List<T> items, Date date, ItemDropListener dropListener) {
        this(factory, items, date);
        this.dropListener = dropListener;
    }

    /** Replaces the items; null empties the list. */
    public void setItems(List<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        items.clear();
    }

    public List<T> getItems() {
        return items;
    }

    public void setDate(Date date) {
        this.date = date;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return factory.resolveViewType(position, items.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(viewType, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.setDate(date);
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= items.size() || toPosition >= items.size()) {
            return false;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) Collections.swap(items, i, i + 1);
        } else {
            for (int i = fromPosition; i > toPosition; i--) Collections.swap(items, i, i - 1);
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
