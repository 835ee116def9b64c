/*
 * Shows one calendar event card with its description, time range, a completion radio button and a
 * status icon. bind stores the Event. Tapping the radio button toggles completion, saves the event
 * through EventsHelper for the day set via setDate, and reports the change to the parent through
 * the RequestChain. Tapping anywhere else on the card dispatches the event under code 1.
 * formatTime builds either the whole-day label or a start-end range from the event's date and
 * duration.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.oper.OperHelper;

import java.util.Calendar;
import java.util.Date;

public class EventViewHolder extends ItemViewHolder implements View.OnClickListener {

    private Activity activity;
    private View itemView;
    private CardView cardView;
    private TextView titleView;
    private ImageView googleIcon;
    private AppCompatTextView timeView;
    private RadioButton completeBox;
    private RelativeLayout container;
    private Event event;

    /**
     * The card and the radio button share this holder as click listener, and onClick tells them
     * apart by identity.
     */
    public EventViewHolder(Activity activity, View itemView, RequestChain listener) {
        super(itemView, listener);
        this.activity = activity;
        this.itemView = itemView;
        cardView = (CardView) itemView.findViewById(R.id.card_view);
        titleView = (TextView) itemView.findViewById(R.id.title);
        googleIcon = (ImageView) itemView.findViewById(R.id.img_type_google);
        googleIcon.setVisibility(View.GONE);
        timeView = (AppCompatTextView) itemView.findViewById(R.id.time);
        completeBox = (RadioButton) itemView.findViewById(R.id.complete);
        this.itemView.setOnClickListener(this);
        completeBox.setOnClickListener(this);

    }

    /**
     * Flips completion on the bound event itself, then copies it so the bundle carries the new
     * state. The save uses the holder's date field, so setDate must have been called before a
     * click. Code 4 is always dispatched. Silent events also get 29 when they are now completed,
     * or 31 when they are now open.
     */
    private void completeEvent() {
        boolean completed = !event.isCompleted();
        event.setCompleted(completed);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Event newEvent = new Event(event.toBuilder(false));
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", newEvent);
        EventsHelper.getInstance((Context) null).saveEditedEvent(event, calendar);
        listener.dispatchToParent(4, bundle, listener);
        if (newEvent.isCompleted() && newEvent.isSilent()) {
            listener.dispatchToParent(29, bundle, listener);
        } else if (!newEvent.isCompleted() && newEvent.isSilent()) {
            listener.dispatchToParent(31, bundle, listener);
        }
    }

    /**
     * Used only to add a debug log line when the event falls on 30 September of any year.
     */
    private boolean isSpecialDay(Event event) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(event.getDate());
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (Calendar.SEPTEMBER == month && day == 30) {
            return true;
        }
        return false;
    }

    @Override
    public void bind(Object data) {
        if (data instanceof Event) {
            event = (Event) data;
            if (isSpecialDay(event)) {
                Logger.debug("ViewHolderEvent", "setItem = " + event);
            }
            if (titleView != null) {
                titleView.setText(event.getDescription());
            }
            if (timeView != null) {
                timeView.setText(formatTime());
            }
            if (completeBox != null) {
                completeBox.setChecked(event.isCompleted());
            }
            // Status 1 shows the icon and every other status hides it, which also clears an icon
            // left by a previously bound event.
            if (event.getStatus() == 1) {
                googleIcon.setVisibility(View.VISIBLE);
            } else {
                googleIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Duration is taken in minutes and added to the start, and both ends are shown as zero-padded
     * 24-hour HH:mm. For example, a start of 9:05 with a duration of 90 gives "09:05 - 10:35".
     * Only the time of day is shown, so 23:30 plus 60 reads "23:30 - 00:30".
     */
    private String formatTime() {
        String result = "";
        if (event.isAllDay()) {
            result = OperHelper.getInstance().getLocalizedResources(activity).getString(R.string.for_the_whole_day);
        } else {
            Date start = event.getDate();
            long endTime = start.getTime() + event.getDuration() * 60 * 1000L;
            Date end = new Date(endTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(start);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minutes = cal.get(Calendar.MINUTE);
            String hour_str = String.valueOf(hour);
            if (hour_str.length() < 2) {
                hour_str = "0" + hour_str;
            }
            String minutes_str = String.valueOf(minutes);
            if (minutes_str.length() < 2) {
                minutes_str = "0" + minutes_str;
            }
            String startStr = hour_str + ":" + minutes_str;
            cal.setTime(end);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            minutes = cal.get(Calendar.MINUTE);
            hour_str = String.valueOf(hour);
            if (hour_str.length() < 2) {
                hour_str = "0" + hour_str;
            }
            minutes_str = String.valueOf(minutes);
            if (minutes_str.length() < 2) {
                minutes_str = "0" + minutes_str;
            }
            String endStr = hour_str + ":" + minutes_str;
            result = startStr + " - " + endStr;
        }
        return result;
    }

    public static int getLayoutId() {
        return R.layout.n_card_view_event;
    }

    public static int getViewType() {
        // View type 3 keeps event cards apart from the other holders in this package.
        return 3;
    }

    @Override
    public void onClick(View v) {
        if (v == completeBox || v == container) {
            Logger.debug("ViewHolderEvent", "complete.onClick");
            completeEvent();
            // Resyncs the radio button to the toggled state, since clicking a RadioButton can
            // check it but never uncheck it.
            completeBox.setChecked(event.isCompleted());
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("event", event);
            listener.dispatchToParent(1, bundle, listener);
        }
    }
}
