/*
 * Holds one event's fields and converts them to and from a query string. toString appends each
 * field through a typed append helper, and parseQuery reads each one back through a typed getter
 * built on extractValue. Both methods use the same key names, so a new field needs a matching
 * append call and get call under the same key. Text and JSON are URI encoded on write, numbers and
 * booleans are written raw, and every value is URI decoded on read. Missing or unparsable values
 * fall back to an empty string, 0, false or null rather than throwing.
 */
package com.melnerel.organizer.common.data;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.melnerel.organizer.common.logging.Logger;

/**
 * Event fields that travel as a query string of the form FIELD=value&FIELD=value, with text values
 * encoded as URI components. toString writes that string and parseQuery reads it back.
 */
public class EventData {

    public long id;
    public String title;
    public int eventType = 0;
    public int calendarId;
    public String comment;
    public String startDateStr;
    /**
     * Neither written nor read by the query string; only startDateStr carries the start.
     */
    public Date startDate;
    public boolean wholeDay;
    public int timeZone;
    /**
     * Starts at 60, but parseQuery sets it to 0 when the query lacks FLD_DURATION.
     */
    public int duration = 60;
    public boolean multipleDays;
    public int repeatType = 0;
    public String daysToRepeatStr;
    public int[] repeatDays;
    public int category = 0;
    public boolean complete;
    public ArrayList<Long> remindPeriods;
    public int repeatCustomType;
    public String repeatCustomValue;
    public long outId;
    public JSONObject geoJson;
    public long repeatParentId;
    public boolean reminder;
    public boolean countdown;

    @Override
    public String toString() {
        // Numbers and booleans are always written, even as 0 or false. Null or empty text and
        // lists, and null JSON, are left out. With id 5 and title "a b", the string begins
        // FLD_ID=5&FLD_TITLE=a%20b&FLD_EVENT_TYPE=0.
        String fields = "";
        fields = appendLong(fields, "FLD_ID", id);
        fields = appendString(fields, "FLD_TITLE", title);
        fields = appendInt(fields, "FLD_EVENT_TYPE", eventType);
        fields = appendInt(fields, "FLD_CALENDAR_ID", calendarId);
        fields = appendString(fields, "FLD_COMMENT", comment);
        fields = appendString(fields, "FLD_START_DATE_STR", startDateStr);
        fields = appendBoolean(fields, "FLD_WHOLE_DAY", wholeDay);
        fields = appendInt(fields, "FLD_TIME_ZONE", timeZone);
        fields = appendInt(fields, "FLD_DURATION", duration);
        fields = appendInt(fields, "FLD_REPEAT_TYPE", repeatType);
        fields = appendString(fields, "FLD_DAYS_TO_REPEAT_STR", daysToRepeatStr);
        fields = appendBoolean(fields, "FLD_COMPLETE", complete);
        fields = appendBoolean(fields, "FLD_MULTIPLE_DAYS", multipleDays);
        fields = appendInt(fields, "FLD_CATEGORY", category);
        fields = appendList(fields, "FLD_REMIND_PERIODS", remindPeriods);
        fields = appendInt(fields, "FLD_REPEAT_CUSTOM_TYPE", repeatCustomType);
        fields = appendString(fields, "FLD_REPEAT_CUSTOM_VALUE", repeatCustomValue);
        fields = appendLong(fields, "FLD_OUT_ID", outId);
        fields = appendJson(fields, "FLD_JSN_GEO", geoJson);
        fields = appendBoolean(fields, "FLD_IS_REMINDER", reminder);
        fields = appendBoolean(fields, "FLD_IS_COUNTDOWN", countdown);
        fields = appendLong(fields, "FLD_REPEAT_PARENT_ID", repeatParentId);
        return fields;
    }

    public void parseQuery(String query) {
        // A null or empty query leaves every field unchanged. Otherwise each field is overwritten,
        // so keys missing from the query reset numbers to 0, booleans to false, text to an empty
        // string and geoJson to null.
        if (query != null && !query.isEmpty()) {
            id = getLong("FLD_ID", query);
            title = getString("FLD_TITLE", query);
            eventType = getInt("FLD_EVENT_TYPE", query);
            calendarId = getInt("FLD_CALENDAR_ID", query);
            comment = getString("FLD_COMMENT", query);
            startDateStr = getString("FLD_START_DATE_STR", query);
            wholeDay = getBoolean("FLD_WHOLE_DAY", query);
            timeZone = getInt("FLD_TIME_ZONE", query);
            duration = getInt("FLD_DURATION", query);
            repeatType = getInt("FLD_REPEAT_TYPE", query);
            daysToRepeatStr = getString("FLD_DAYS_TO_REPEAT_STR", query);
            complete = getBoolean("FLD_COMPLETE", query);
            multipleDays = getBoolean("FLD_MULTIPLE_DAYS", query);
            category = getInt("FLD_CATEGORY", query);
            String remindPeriodsStr = getString("FLD_REMIND_PERIODS", query);
            // remindPeriods is the one field that keeps its earlier value when its key is absent
            // or empty.
            if (remindPeriodsStr != null && !remindPeriodsStr.isEmpty()) {
                remindPeriods = Event.parseReminderPeriods(remindPeriodsStr);
            }
            repeatCustomType = getInt("FLD_REPEAT_CUSTOM_TYPE", query);
            repeatCustomValue = getString("FLD_REPEAT_CUSTOM_VALUE", query);
            outId = getLong("FLD_OUT_ID", query);
            geoJson = getJson("FLD_JSN_GEO", query);
            reminder = getBoolean("FLD_IS_REMINDER", query);
            countdown = getBoolean("FLD_IS_COUNTDOWN", query);
            repeatParentId = getLong("FLD_REPEAT_PARENT_ID", query);
        }
    }

    /**
     * Returns 0 for an absent, empty, non-numeric or out-of-range value, and logs the parse error.
     */
    private int getInt(String fieldName, String query) {
        String value = extractValue(fieldName, query);
        int result = 0;
        if (value != null && !value.isEmpty()) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                Logger.logException("EventFields", ex);
            } catch (Exception ex) {
                Logger.logException("EventFields", ex);
            }
        }
        return result;
    }

    private long getLong(String fieldName, String query) {
        String value = extractValue(fieldName, query);
        long result = 0L;
        if (value != null && !value.isEmpty()) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException ex) {
                Logger.logException("EventFields", ex);
            } catch (Exception ex) {
                Logger.logException("EventFields", ex);
            }
        }
        return result;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; every other value gives
     * false.
     */
    private boolean getBoolean(String fieldName, String query) {
        String value = extractValue(fieldName, query);
        boolean result = false;
        if (value != null && !value.isEmpty()) {
            try {
                result = Boolean.parseBoolean(value);
            } catch (NumberFormatException ex) {
                Logger.logException("EventFields", ex);
            } catch (Exception ex) {
                Logger.logException("EventFields", ex);
            }
        }
        return result;
    }

    /**
     * An absent field comes back as an empty string, not null, so a null title that is written out
     * and read back becomes empty.
     */
    private String getString(String fieldName, String query) {
        String value = extractValue(fieldName, query);
        return value;
    }

    /**
     * Malformed JSON is logged and yields null.
     */
    private JSONObject getJson(String fieldName, String query) {
        String value = extractValue(fieldName, query);
        JSONObject result = null;
        if (value != null && !value.isEmpty()) {
            try {
                result = new JSONObject(value);
            } catch (JSONException ex) {
                Logger.logException("EventFields", ex);
            } catch (Exception ex) {
                Logger.logException("EventFields", ex);
            }
        }
        return result;
    }

    /**
     * Takes the decoded text after "FIELD=" at the start or after an '&', up to the next '&' or
     * the end. Text values are written encoded, so they hold no '&'. Returns "" when the field is
     * absent.
     */
    private String extractValue(String fieldName, String query) {
        String result = "";
        if (query != null && !query.isEmpty()) {
            // Prefixing the query with '&' lets a key at the very start match the same pattern,
            // and lets a key match only right after a separator. The index found in the prefixed
            // string equals the position of the key's first letter in the original query. In
            // FLD_ID=5&FLD_TITLE=a, the title key is found at 9, which is where FLD_TITLE begins.
            int fieldIndex = ("&" + query).indexOf("&" + fieldName + "=");
            if (fieldIndex >= 0) {
                // Searching from the key's start finds the '=' that ends this key, because key
                // names contain no '='.
                int separatorIndex = query.indexOf("=", fieldIndex);
                int start = separatorIndex + 1;
                int stop = query.indexOf("&", start);
                if (stop < 0) stop = query.length();
                result = Uri.decode(query.substring(start, stop));
            }
        }
        return result;
    }

    private String appendString(String str, String fieldName, String value) {
        if (value != null && !value.isEmpty()) {
            // Each append helper writes the first field with no leading '&' and joins every later
            // field with '&'.
            str = (str.isEmpty() ? str : str + "&")+fieldName+"="+Uri.encode(value);
        }
        return str;
    }

    private String appendBoolean(String str, String fieldName, boolean b) {
        str = (str.isEmpty() ? str : str + "&")+fieldName+"="+Boolean.toString(b);
        return str;
    }

    private String appendInt(String str, String fieldName, int n) {
        str = (str.isEmpty() ? str : str + "&")+fieldName+"="+n;
        return str;
    }

    private String appendLong(String str, String fieldName, long n) {
        str = (str.isEmpty() ? str : str + "&")+fieldName+"="+n;
        return str;
    }

    private String appendList(String str, String fieldName, ArrayList<?> list) {
        if (list != null && !list.isEmpty()) {
            // Written with ArrayList's toString, for example [5, 10], without URI encoding;
            // parseQuery passes that text to Event.parseReminderPeriods.
            str = (str.isEmpty() ? str : str + "&") + fieldName + "=" + list.toString();
        }
        return str;
    }

    private String appendJson(String str, String fieldName, JSONObject json) {
        if (json != null) {
            // An empty JSONObject is still written, as an encoded {}, while a null one is skipped.
            str = (str.isEmpty() ? str : str + "&") + fieldName + "=" + Uri.encode(json.toString());
        }
        return str;
    }
}
