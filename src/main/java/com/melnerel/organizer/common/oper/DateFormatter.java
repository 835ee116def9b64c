/*
 * Builds month titles from a Calendar through one shared instance, which is created on first use.
 */
package com.melnerel.organizer.common.oper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date texts for titles.
 */
public class DateFormatter {

    private static DateFormatter instance;

    public static DateFormatter getInstance() {
        if (instance == null) {
            instance = new DateFormatter();
        }
        return instance;
    }

    /**
     * The month's standalone name and the year, e.g. "March 2026"; upperCase capitalises the
     * whole text.
     */
    public String formatMonthTitle(Calendar calendar, Context context, boolean upperCase) {
        // Without a context the JVM default locale is used instead of the app's configured one.
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        String text = new SimpleDateFormat("LLLL yyyy", locale).format(calendar.getTime());
        if (upperCase) {
            return text.toUpperCase(locale);
        }
        // LLLL yields the standalone month name, which some locales write in lowercase; only the
        // first character is raised, so "mars 2026" becomes "Mars 2026".
        return text.substring(0, 1).toUpperCase(locale) + text.substring(1);
    }
}
