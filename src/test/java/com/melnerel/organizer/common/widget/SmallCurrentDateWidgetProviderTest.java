package com.melnerel.organizer.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The current-date widget placed on the home screen shows today's day and weekday; a tap on it
 * reaches the provider as its current-date action and opens the app's main activity with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallCurrentDateWidgetProviderTest {

    @Test
    public void showsTodayAndATapOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SmallCurrentDateWidgetProvider.class, R.layout.widget_1x1_date);
        View widget = widgets.getViewFor(id);

        TextView day = widget.findViewById(R.id.widget_current_daymonth_txt);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), day.getText().toString());
        assertTrue(((TextView) widget.findViewById(R.id.widget_current_dayweek_txt)).getText().length() > 0);

        assertTrue(widget.findViewById(R.id.base_image).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityCompatMain.class.getName(), opened.getComponent().getClassName());
        assertEquals(app.getString(R.string.widget_data_current_date), ActivityCompatMain.widgetData);
    }
}
