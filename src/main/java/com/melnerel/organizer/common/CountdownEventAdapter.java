/*
 * RecyclerView adapter that shows each event with a countdown to its start time, refreshed once a
 * second. Tapping a card dispatches code 1 with the event to the parent chain and tells the
 * listener. When a countdown runs out or the complete button is tapped, the event is unsilenced,
 * removed from the list and dispatched with code 29, and the listener is notified. The complete
 * path also saves the event through EventsHelper. The list passed in is the one mutated here, and
 * each holder carries at most one running timer.
 */
package com.melnerel.organizer.common;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.RequestChain;

import java.util.Date;
import java.util.List;

public class CountdownEventAdapter extends RecyclerView.Adapter<CountdownEventAdapter.CountdownViewHolder>{

    private Context context;
    private List<Event> events;
    private EventActionListener listener;
    private RequestChain model;

    public CountdownEventAdapter(Context context, List<Event> events, RequestChain model) {
        this.context = context;
        this.events = events;
        // The adapter builds its own RequestChain from the given model, and all dispatches below
        // go through it.
        this.model = new RequestChain(model);
    }

    public void setListener(EventActionListener listener) {
        this.listener = listener;
    }

    @Override
    public CountdownViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(AppResources.LayoutRes.countdown_event_item, parent, false);
        return new CountdownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CountdownViewHolder holder, final int position) {
        // The event is captured per bind. Later removals look it up with indexOf instead of
        // trusting position, which shifts as rows are removed.
        final Event event = events.get(position);
        final Context itemContext = holder.titleText.getContext();
        holder.rootCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("event", event);
                model.dispatchToParent(1, bundle, model);
                if(listener != null) {
                    listener.onEventSelected();
                }
            }
        });

        // Holders are reused, so a timer left from an earlier bind would keep writing another
        // event's countdown into this row.
        if(holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // Milliseconds until start: an event starting in 90 s gives 90000, which counts down on a
        // one-second interval.
        long remaining = event.getStartCalendar()
                .getTimeInMillis() - new Date().getTime();
        if (remaining > 0) {
            holder.countDownTimer = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.remainText.setText(formatRemaining(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    holder.remainText.setText("...");
                    event.setSilent(false);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("event", event);
                    // The row may already have been removed by the complete button; then index is
                    // -1 and only the dispatch and listener run.
                    int index = events.indexOf(event);
                    if (index >= 0) {
                        events.remove(index);
                        notifyItemRemoved(index);
                    }
                    model.dispatchToParent(29, bundle);

                    if(listener != null) {
                        listener.onEventChanged();
                    }
                }
            }.start();
        } else {
            // Events whose start has already passed show "..." and get no timer.
            holder.remainText.setText("...");
        }

        holder.completeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first keeps onFinish from removing and dispatching the same event a
                // second time.
                if(holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                }
                event.setSilent(false);
                //Save the updated event
                EventsHelper.getInstance(itemContext).saveEventWithType(event, 29);
                //Update the list
                Bundle bundle = new Bundle();
                bundle.putParcelable("event", event);
                int index = events.indexOf(event);
                if (index >= 0) {
                    events.remove(index);
                    notifyItemRemoved(index);
                }
                model.dispatchToParent(29, bundle);

                if(listener != null) {
                    listener.onEventChanged();
                }
            }
        });
        holder.titleText.setText(event.getDescription());
    }

    /**
     * Formats milliseconds with localized unit labels, using the coarsest units that fit. Values
     * over two days show whole days only, for example 3 d. Over one day shows days and hours, so 1
     * day 5 h 30 m gives "1 d 5 h". Over one hour shows hours and minutes. Otherwise it shows
     * minutes and seconds, dropping minutes at 0, so 90000 gives "1 m 30 s". Exactly two days
     * falls into the second branch as "2 d 0 h".
     */
    private String formatRemaining(long timeInMillis) {
        String days = context.getString(AppResources.StringIds.days_short);
        String hours = context.getString(AppResources.StringIds.hours_short);
        String mins = context.getString(AppResources.StringIds.mins_short);
        String seconds = context.getString(AppResources.StringIds.seconds_short);

        long mins_in_millis = 60 * 1000;
        long hours_in_millis = 60 * mins_in_millis;
        long days_in_millis = 24 * hours_in_millis;

        String out = "";
        if(timeInMillis > 2 * days_in_millis) {
            out = timeInMillis / (days_in_millis) + " " + days;
        } else if(timeInMillis > days_in_millis){
            long days_ = timeInMillis / days_in_millis;
            out = days_ + " " + days + " "  +
                    ((timeInMillis % days_in_millis) / hours_in_millis) + " " + hours;
        } else if(timeInMillis > hours_in_millis){
            long hours_ = timeInMillis / hours_in_millis;
            out = hours_ + " " + hours + " " +
                    ((timeInMillis % hours_in_millis) / mins_in_millis) + " " + mins;
        } else {
            long mins_ = (timeInMillis / mins_in_millis);
            long seconds_ =  (timeInMillis % mins_in_millis) / 1000;
            if(mins_ > 0) {
                out = mins_ + " " + mins + " " + seconds_ + " " + seconds;
            } else {
                out = seconds_ + " " + seconds;
            }
        }
        return out;
    }

    /**
     * Stops the ticking so a detached row is not updated after it is recycled.
     */
    @Override
    public void onViewRecycled(CountdownViewHolder holder) {
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Caches the row's views and the countdown timer that belongs to the row currently bound.
     */
    public static class CountdownViewHolder extends RecyclerView.ViewHolder {
        public CardView rootCard;
        public AppCompatRadioButton completeCheckBox;
        public TextView titleText;
        public TextView remainText;
        public CountDownTimer countDownTimer;

        public CountdownViewHolder(View itemView) {
            super(itemView);
            this.rootCard = (CardView) itemView.findViewById(AppResources.IdRes.cv_root);
            this.completeCheckBox = (AppCompatRadioButton) itemView.findViewById(AppResources.IdRes.rb_complete);
            this.titleText = (TextView) itemView.findViewById(AppResources.IdRes.tv_title);
            this.remainText = (TextView) itemView.findViewById(AppResources.IdRes.tv_remain);
        }
    }

    /**
     * Callbacks for a card being tapped and for an event being removed after completion or expiry.
     */
    public interface EventActionListener {
        void onEventSelected();
        void onEventChanged();
    }
}
