/*
 * Supplies the widget list's rows: each request builds an EventsListViewFactory from the
 * application context, the incoming intent and its "list_id" extra, which defaults to 0.
 */
package com.melnerel.organizer.common.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.melnerel.organizer.common.logging.Logger;

public class EventsListWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        int listId = intent.getIntExtra("list_id", 0);
        Logger.info("EventsListWidgetService", "onGetViewFactory");
        return new EventsListViewFactory(getApplicationContext(), intent, listId);
    }
}
