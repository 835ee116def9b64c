/*
 * Wraps a map from Date to item lists, so the agenda can look up one day's items or copy a date
 * range. A map that was never set is created empty and sorted on first read. copyRange and copyDay
 * rebuild the target keyed by day start, merging entries that fall on the same day.
 */
package com.melnerel.organizer.common.nuovo.model;

import com.melnerel.organizer.common.oper.OperHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class DateListMap<T> {

    private Map<Date, ArrayList<T>> entries;
    private boolean changed = true;

    public DateListMap() {
    }

    public void setEntries(Map<Date, ArrayList<T>> entries) {
        this.changed = true;
        this.entries = entries;
    }

    public Map<Date, ArrayList<T>> getEntries() {
        changed = false;
        if (entries == null) {
            entries = new TreeMap<>();
        }

        return entries;
    }

    /**
     * Returns null for a null date, a missing map or an absent key. The key must be the exact Date
     * instant.
     */
    public ArrayList<T> getItems(Date date) {
        ArrayList<T> mItems = null;
        if (date == null) {
            return null;
        }
        changed = false;

        Date mDate = date;
        if (entries != null && !entries.isEmpty() && entries.containsKey(mDate)) {
            mItems = entries.get(mDate);
        }
        return mItems;
    }

    /**
     * Clears target, then keeps entries whose key is neither before dateFrom nor after dateTo, so
     * both bounds are inclusive. A null target does nothing.
     */
    public void copyRange(Map<Date, ArrayList<T>> target, Date dateFrom, Date dateTo) {
        changed = false;
        if (target != null) {
            if (!target.isEmpty()) {
                target.clear();
            }
            if (entries != null && !entries.isEmpty()) {
                for (Map.Entry<Date, ArrayList<T>> entry : entries.entrySet()) {
                    Date entryDate = entry.getKey();
                    if (entryDate.before(dateFrom) || entryDate.after(dateTo)) {
                        continue;
                    }
                    copyDay(target, entry.getValue(), entryDate);
                }
            }
        }
    }

    private void copyDay(Map<Date, ArrayList<T>> target, ArrayList<T> source, Date atDate) {

        if (source == null || source.isEmpty()) {
            return;
        }
        if (target == null) {
            target = new TreeMap<>();
        }
        // Keys are cut to the start of their day, so entries at 09:00 and 15:00 on one date end up
        // in one list, in map order.
        atDate = OperHelper.getInstance().truncateToDay(atDate).getTime();
        if (!target.containsKey(atDate)) {
            target.put(atDate, new ArrayList<T>());
        }
        target.get(atDate).addAll(target.get(atDate).size(), source);
    }

}
