/*
 * Asks the events-list and current-date widget managers to broadcast an update, creating each one
 * once and keeping it in a static field. Any exception is logged instead of reaching the caller.
 */
package com.melnerel.organizer.common.oper;

import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.widget.EventsListWidgetManager;
import com.melnerel.organizer.common.widget.SmallCurrentDateWidgetManager;

public class WidgetHelper
{
    private static EventsListWidgetManager smallWidget;
    private static SmallCurrentDateWidgetManager largeWidget;

    public static void updateWidgets()
    {
        try
        {
            if (smallWidget == null) smallWidget = new EventsListWidgetManager();
            if (largeWidget == null) largeWidget = new SmallCurrentDateWidgetManager();
            if (smallWidget != null) smallWidget.broadcastUpdate();
            if (largeWidget != null) largeWidget.broadcastUpdate();
        }
        catch (Exception e)
        {
            Logger.logException("WidgetHelper", e);
        }
    }
}
