/*
 * Supplies the rows of the events-list widget's collection view. The row count, events, day
 * headers and widget items all come from static methods on EventsListWidgetProvider, so this
 * factory keeps no list of its own and onDataSetChanged has nothing to reload. Each row shows an
 * optional day header, the description, a category circle, and either the all-day label or the
 * start time. Its fill-in intent carries the event time under date_to_open with the open-day
 * action, which BaseWidgetProvider.onReceive recognizes.
 */
package com.melnerel.organizer.common.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.Category;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.oper.CalendarDBHelper;
import com.melnerel.organizer.common.oper.OperHelper;

import java.util.Date;

public class EventsListViewFactory implements RemoteViewsService.RemoteViewsFactory {

    SQLiteDatabase db;
    private Context context = null;
    private int appWidgetId;
    private int widgetLayout;

    public EventsListViewFactory(Context context, Intent intent, int layOut) {
        this.context = context;
        // Falls back to INVALID_APPWIDGET_ID when the intent has no widget id extra.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        widgetLayout = layOut;
    }

    @Override
    public void onCreate() {
        CalendarDBHelper sqlHelper = new CalendarDBHelper(context);
        db = sqlHelper.getReadableDatabase();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // The row count comes from getEventCount, not from the size of getAllEvents. Rows past the
        // end of that list stay blank.
        return EventsListWidgetProvider.getEventCount();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rView = new RemoteViews(context.getPackageName(), R.layout.widget_events_list_item);
        
        // Positions at or beyond the count get an empty item layout.
        if (position >= getCount()) {
            return rView;
        }
        
        // A position inside getCount but past the end of the event list, or a null list, also
        // returns the empty row.
        if (EventsListWidgetProvider.getAllEvents() != null && position < EventsListWidgetProvider.getAllEvents().size()) {
            Event event = (Event) EventsListWidgetProvider.getAllEvents().get(position);

            Logger.warning("EventsListViewFactory", "getViewAt " + position + ", e=" + event.toString());
            
            // hasDay marks a row that should carry a day header. The header uses dayStart for that
            // position, or the event's own date when dayStart returns null.
            if (EventsListWidgetProvider.hasDay(position)) {
                rView.setViewVisibility(R.id.day_title, View.VISIBLE);
                Date start = EventsListWidgetProvider.dayStart(position);
                if (start == null) {
                    start = event.getDate();
                }
                
                rView.setTextViewText(R.id.day_title, OperHelper.getInstance().formatRelativeDate(start, OrganizerApp.getContext(), 4, false));
            } else {
                rView.setViewVisibility(R.id.day_title, View.GONE);
            }

            if(event.getDescription() != null) {
                rView.setTextViewText(R.id.event_text, event.getDescription());
            }

            // The category is matched by the event's extra value among the widget items.
            // INVISIBLE, unlike the GONE used for the day title, keeps the icon's space so the
            // text stays aligned.
            final Category categoryById = Category.findById(EventsListWidgetProvider.getWidgetItems(), event.getExtra());
            if(categoryById != null) {
                rView.setViewVisibility(R.id.category, View.VISIBLE);
                Bitmap bmp = categoryById.createCircleBitmap(context);
                Logger.debug("EventsListViewFactory", "set bitmap bmp = " + (bmp != null) + " width = " + bmp.getWidth() + " height = " + bmp.getHeight());
                rView.setImageViewBitmap(R.id.category, bmp);

                Logger.debug("EventsListViewFactory", ">>>seted bitmap bmp = " + (bmp != null) + " width = " + bmp.getWidth() + " height = " + bmp.getHeight());

            } else {
                rView.setViewVisibility(R.id.category, View.INVISIBLE);
            }
            
            // All-day events show a label instead of a clock time.
            if (event.isAllDay()) {
                rView.setTextViewText(R.id.start_time_txt, context.getString(R.string.all_day_upper_case));
            } else {
                rView.setTextViewText(R.id.start_time_txt, OperHelper.getInstance().formatTime(event.getDate()));
            }
            
            fillClickIntent(rView, event.getDate().getTime());
        }

        return rView;
    }
    
    private void fillClickIntent(RemoteViews rView, long millis) {
        Intent intent = new Intent();
        intent.setAction(context.getResources().getString(R.string.widget_data_open_day));
        
        intent.putExtra("date_to_open", millis);

        // A fill-in intent only takes effect when it is merged into a pending intent template set
        // on the collection view.
        rView.setOnClickFillInIntent(R.id.list_item, intent);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single widget_events_list_item layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so hasStableIds reports false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onDataSetChanged() {
    }
}
