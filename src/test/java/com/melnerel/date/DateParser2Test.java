package com.melnerel.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateParser2Test {

    private static String ymd(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    @Test
    public void yearFirstDayFirstAndYearlessFormsParse() {
        assertEquals("1986-7-31", ymd(DateParser2.parseDate("1986-07-31")));
        assertEquals("1986-7-31", ymd(DateParser2.parseDate("31 July 1986 AD")));
        // the contacts' form without a year: month and day, year 0 (read back as 1 BC)
        Calendar noYear = DateParser2.parseDate("--12-02");
        assertEquals("1-12-2", ymd(noYear));
        assertEquals(java.util.GregorianCalendar.BC, noYear.get(Calendar.ERA));
    }

    @Test
    public void textWithoutSeparatorIsNotADate() {
        assertNull(DateParser2.parseDate("19860731"));
    }

    // A month-first date is not read day-first with month 31 rolled into a later year.
    @Test
    public void monthFirstDateIsNotRolledOver() {
        assertEquals("1985-7-31", ymd(DateParser2.parseDate("07/31/1985")));
    }
}
