package com.b.a.b.a;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Stand-in for an obfuscated outside date utility the app calls as com.b.a.b.a.a_2: it writes a
 * date as ISO-8601 text and reads such text back into a Calendar.
 */
public final class a_2 {

    private a_2() {
    }

    /** Formats date as yyyy-MM-ddTHH:mm:ss[.SSS] with the zone offset (or Z) of tz. */
    public static String a(Date date, boolean millis, TimeZone tz) {
        Calendar c = new GregorianCalendar(tz);
        c.setTime(date);
        StringBuilder sb = new StringBuilder(String.format("%04d-%02d-%02dT%02d:%02d:%02d",
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
        if (millis) {
            sb.append(String.format(".%03d", c.get(Calendar.MILLISECOND)));
        }
        int offset = tz.getOffset(c.getTimeInMillis()) / 60000;
        if (offset == 0) {
            sb.append('Z');
        } else {
            int abs = Math.abs(offset);
            sb.append(offset < 0 ? '-' : '+').append(String.format("%02d:%02d", abs / 60, abs % 60));
        }
        return sb.toString();
    }

    /** Reads text written by a(Date, boolean, TimeZone); a date alone counts as midnight UTC. */
    public static Calendar a(String text) {
        int year = Integer.parseInt(text.substring(0, 4));
        int month = Integer.parseInt(text.substring(5, 7)) - 1;
        int day = Integer.parseInt(text.substring(8, 10));
        int hour = 0, minute = 0, second = 0, ms = 0;
        int pos = 10;
        if (text.length() > pos && text.charAt(pos) == 'T') {
            hour = Integer.parseInt(text.substring(11, 13));
            minute = Integer.parseInt(text.substring(14, 16));
            pos = 16;
            if (text.length() > pos && text.charAt(pos) == ':') {
                second = Integer.parseInt(text.substring(17, 19));
                pos = 19;
            }
            if (text.length() > pos && text.charAt(pos) == '.') {
                int end = pos + 1;
                while (end < text.length() && Character.isDigit(text.charAt(end))) {
                    end++;
                }
                ms = Integer.parseInt((text.substring(pos + 1, end) + "00").substring(0, 3));
                pos = end;
            }
        }
        TimeZone tz = TimeZone.getTimeZone("UTC");
        if (text.length() > pos && text.charAt(pos) != 'Z') {
            tz = TimeZone.getTimeZone("GMT" + text.substring(pos));
        }
        Calendar c = new GregorianCalendar(tz);
        c.clear();
        c.set(year, month, day, hour, minute, second);
        c.set(Calendar.MILLISECOND, ms);
        return c;
    }
}
