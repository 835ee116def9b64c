package com.melnerel.organizer.common.oper;

import static org.junit.Assert.assertEquals;

import com.melnerel.organizer.common.data.BasicCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An attached holiday calendar gives the loader's period its holidays on their dates, also for a
 * January period that starts a week before New Year.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachableCalendarDbHelperTest {

    @Test
    public void aJanuaryPeriodGetsNewYearsDay() {
        PrefsHolder.getInstance().setAttached("CalendarNational", true);
        // January 2027 as CalendarData holds it: 25 December to 8 February
        Date from = new GregorianCalendar(2026, Calendar.DECEMBER, 25).getTime();
        Date until = new GregorianCalendar(2027, Calendar.FEBRUARY, 8).getTime();

        Map<Date, ArrayList<BasicCalendar>> holidays = new AttachableCalendarDbHelper().getCalendarsForPeriod(from, until);

        ArrayList<BasicCalendar> newYear = holidays.get(new GregorianCalendar(2027, Calendar.JANUARY, 1).getTime());
        assertEquals("New Year", newYear.get(0).getDescription());
    }
}
