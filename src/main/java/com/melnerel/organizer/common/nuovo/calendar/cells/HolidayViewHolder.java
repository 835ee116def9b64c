/*
 * Shows a holiday card whose only content is the description of a bound BasicCalendar. The
 * constructor finds the title view, bind updates it, and items of other types are ignored.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.view.View;
import android.widget.TextView;

import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.BasicCalendar;
import com.melnerel.organizer.common.nuovo.model.RequestChain;

public class HolidayViewHolder extends ItemViewHolder {

    protected boolean selected = false;
    private TextView titleView;
    private BasicCalendar calendar;

    public HolidayViewHolder(View v, RequestChain listener) {
        super(v, listener);
        titleView = (TextView) v.findViewById(R.id.title);
        // Does nothing here because calendar is still null, so the title stays as laid out until
        // bind.
        updateTitle();
    }

    private void updateTitle() {
        if (calendar != null) {
            titleView.setText(calendar.getDescription());
        }
    }

    @Override
    public void bind(Object item) {
        if (item instanceof BasicCalendar) {
            calendar = (BasicCalendar) item;
            updateTitle();
        }
    }

    public static int getLayoutId() {
        return R.layout.n_card_view_hollidays;
    }

    public static int getViewType() {
        // View type 6.
        return 6;
    }
}
