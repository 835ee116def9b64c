package com.melnerel.organizer.common.oper.calendar;

import com.melnerel.organizer.common.data.Event;

import java.util.ArrayList;

/**
 * Translates between a calendar provider RRULE (RFC 5545) and the event's repeat type: daily 1,
 * monthly 2, yearly 3, weekly 4 with its week day codes (100 = Monday ... 106 = Sunday).
 */
public class RecurrenceRule {

    private static final String[] DAYS = {"MO", "TU", "WE", "TH", "FR", "SA", "SU"};

    private final Event event;

    public RecurrenceRule(Event event) {
        this.event = event;
    }

    /**
     * Sets the event's repeat type (and week days) from a rule such as "FREQ=WEEKLY;BYDAY=MO,WE".
     * A frequency the event cannot hold throws IllegalArgumentException and leaves it unchanged.
     */
    public void parse(String rrule) {
        String freq = null;
        String byDay = null;
        for (String part : rrule.trim().split(";")) {
            String[] pair = part.split("=", 2);
            if (pair.length != 2) continue;
            if ("FREQ".equalsIgnoreCase(pair[0].trim())) freq = pair[1].trim().toUpperCase();
            else if ("BYDAY".equalsIgnoreCase(pair[0].trim())) byDay = pair[1].trim().toUpperCase();
        }
        if ("DAILY".equals(freq)) {
            event.setRepeatType(1);
        } else if ("MONTHLY".equals(freq)) {
            event.setRepeatType(2);
        } else if ("YEARLY".equals(freq)) {
            event.setRepeatType(3);
        } else if ("WEEKLY".equals(freq)) {
            ArrayList<Integer> codes = new ArrayList<>();
            if (byDay != null) {
                for (String day : byDay.split(",")) {
                    // a day may carry an ordinal, as in "1MO"; its last two letters name it
                    String name = day.trim();
                    if (name.length() < 2) continue;
                    name = name.substring(name.length() - 2);
                    for (int i = 0; i < DAYS.length; i++) {
                        if (DAYS[i].equals(name) && !codes.contains(100 + i)) codes.add(100 + i);
                    }
                }
            }
            if (codes.isEmpty()) throw new IllegalArgumentException("weekly rule without days: " + rrule);
            int[] weekDays = new int[codes.size()];
            for (int i = 0; i < weekDays.length; i++) weekDays[i] = codes.get(i);
            event.setWeekDays(weekDays);
            event.setRepeatType(4);
        } else {
            throw new IllegalArgumentException("unsupported rule: " + rrule);
        }
    }

    /**
     * The rule for the event's repeat type, "" when it does not repeat.
     */
    @Override
    public String toString() {
        switch (event.getRepeatType()) {
            case 1:
                return "FREQ=DAILY";
            case 2:
                return "FREQ=MONTHLY";
            case 3:
                return "FREQ=YEARLY";
            case 4: {
                StringBuilder sb = new StringBuilder("FREQ=WEEKLY");
                int[] weekDays = event.getWeekDays();
                if (weekDays != null) {
                    String sep = ";BYDAY=";
                    for (int code : weekDays) {
                        if (code < 100 || code > 106) continue;
                        sb.append(sep).append(DAYS[code - 100]);
                        sep = ",";
                    }
                }
                return sb.toString();
            }
            default:
                return "";
        }
    }
}
