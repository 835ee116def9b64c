/*
 * Turns a free-form day, month and optional year string into a Calendar by working out its layout
 * and trying a short list of SimpleDateFormat patterns. parseDate trims a trailing short token and
 * picks a separator. buildPatterns then calls analyzeLayout and analyzeMonth, which record in
 * static fields where a four-digit year and a textual or numeric month sit, and reads those fields
 * to choose candidate patterns. Each candidate goes through parseWithPattern, and the first result
 * that passes isValidDate wins. The layout fields and normalized are static and rewritten on every
 * call, so all callers share them.
 */
package com.melnerel.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.melnerel.social.debug.DebugLogger;

public class DateParser2 {

    private static final String [] DATE_PATTERNS = {
            "dd MMMM yyyy" ,        //31 July 1986  0
            "dd MMMM yy" ,          //31 July 86    1
            "dd MMMM" ,             //31 July       2
            "dd MMM yyyy" ,         //31 Jul 1986   3
            "dd MMM yy" ,           //31 Jul 86     4
            "dd MMM" ,              //31 Jul        5
            "dd MM yyyy" ,          //31 07 1986    6
            "dd MM yy" ,            //31 07 86      7
            "dd MM" ,               //31 07         8
            "yyyy MMMM dd" ,        //1986 July 31  9
            "yy MMMM dd" ,          //86 July 31    10
            "MMMM dd" ,             //July 31       11
            "yyyy MMM dd" ,         //1986 Jul 31   12
            "yy MMM dd" ,           //86 Jul 31     13
            "MMM dd" ,              //Jul 31        14
            "yyyy MM dd" ,          //1986 07 31    15
            "yy MM dd",             //86 07 31      16
            "MM dd"                 //07 31         17
    };

    /**
     * Checked in this order, and the first one found in the text is used, so a string with both
     * spaces and dots is split on spaces. The empty string is contained in every string, so it is
     * picked when no other separator occurs, and buildPatterns then returns null.
     */
    private static final String [] SEPARATORS = {" ", "/", ".", "-", ",", ""};

    /**
     * Created once when the class loads and never changed. Only its year is read, as the upper
     * bound in isValidDate, so that bound stays at the year the class was loaded.
     */
    private static Calendar c = Calendar.getInstance();

    private static String TAG = "StringToDate";

    /**
     * 21 when analyzeMonth finds a run of non-digit, non-separator characters taken as a month
     * name, 22 for a numeric month, -1 before analysis.
     */
    private static int monthType = -1;
    /**
     * 31 when the month run opens the text, 32 when it closes it, 33 otherwise.
     */
    private static int monthPosition = -1;
    private static int dateShape = -1;//11: four-digit year present; 12: dd/mm/yy or mm/dd/yy; 13: day and month only
    /**
     * 31, 32 or 33 when a four-digit year opens, closes or sits inside the text. For day-and-month
     * text with a doubled separator, 31 or 32 mark that separator at the start or end. 34 when
     * none of these applies.
     */
    private static int yearPosition = -1;
    /**
     * Set by parseDate, then replaced inside buildPatterns by analyzeLayout's result, and that
     * replaced text is what parseDate parses.
     */
    private static String normalized = "";

    /**
     * Day and month must be set. When the pattern carried a year, that year must also lie between
     * 1900 and the year held by c, so 1986 passes and 1850 fails.
     */
    private static boolean isValidDate(String eventDate, Calendar resultDate, boolean yearSet) {
        boolean valid = false;
        if(resultDate != null && resultDate.isSet(Calendar.DAY_OF_MONTH) && resultDate.isSet(Calendar.MONTH))
        {
            valid = true;
            if (yearSet && resultDate.isSet(Calendar.YEAR))
                valid = resultDate.get(Calendar.YEAR) >= 1900 && resultDate.get(Calendar.YEAR) <= c.get(Calendar.YEAR);
        }
        return valid;
    }

    /**
     * Returns null when the text does not fit. With ignoreYear, "31 July" and "dd MMMM" become
     * "2000 31 July" and "yyyy dd MMMM".
     */
    private static Date parseWithPattern(String string,String formatter, boolean ignoreYear)
    {
        DebugLogger.log(TAG, "Trying to parse Event Date String " + string + " with " + formatter);

        // Month names are matched in the default locale. parse reads only a prefix, so text after
        // a match is ignored, and out-of-range fields are rejected. Without a year, a leap year is
        // supplied so that the 29th of February parses.
        SimpleDateFormat formattedDate = new SimpleDateFormat(ignoreYear ? "yyyy " + formatter : formatter, Locale.getDefault());
        Date ev = null;
        formattedDate.setTimeZone(TimeZone.getDefault());
        formattedDate.setLenient(false);
        // A wrong field order throws here, and the caller moves to its next pattern. For example,
        // "07.31" with "dd.MM" fails on month 31.
        try { ev =  formattedDate.parse(ignoreYear ? "2000 " + string : string);

            if (ignoreYear)
            {
                // This calendar and the formatter both use the default time zone, so the parsed
                // day and month carry over unchanged.
                Calendar cal= Calendar.getInstance();
                cal.setTime(ev);
                cal.clear(Calendar.YEAR);
                // Set year to 0 for correct sorting by this field
                cal.set(Calendar.YEAR, 0);
                ev = cal.getTime();
            }

        } catch (ParseException pe)
        {
            DebugLogger.log(TAG, "Parsing failed!");
        }
        return ev;
    }

    /**
     * Replaces every space in a pattern with the detected separator, so "dd MM yyyy" with "."
     * gives "dd.MM.yyyy". A space separator leaves the pattern as it is.
     */
    private static String replaceSeparator(String format, String newSeparator) {
        String newFormat = format;
        if (!newSeparator.equals(" "))
        {
            newFormat = newFormat.replace(" ",newSeparator);
        }
        return newFormat;
    }

    /**
     * Returns null for null or blank input, for text with none of the listed separators, and when
     * the last candidate fails to parse. Otherwise returns a Calendar set to the chosen date.
     */
    public static Calendar parseDate(String text) {
        if(text == null || text.trim().length() == 0)
            return null;

        normalized = trimTrailingTokens (text);

        Calendar c = Calendar.getInstance();
        ArrayList<String> array = null;
        Date date = null;

        String separator = null;
        for (String x : SEPARATORS) {
            if (normalized.contains(x)) {
                separator = x;
                break;
            }
        }

        c = Calendar.getInstance ();
        c.setLenient(true);
        // buildPatterns also overwrites normalized, so the parsing below sees the text with
        // doubled separators removed.
        array = buildPatterns (normalized, separator);
        if (array != null && array.size() > 0)
        {
            int index = 1;
            for (String fmt:array)
            {
                // A pattern with no y makes parseWithPattern add and then reset a year, and it
                // also skips the year range check.
                boolean ignoreYear = !fmt.contains("y");
                if (separator != null)
                    fmt = replaceSeparator (fmt, separator);
                date = DateParser2.parseWithPattern (normalized, fmt, ignoreYear);
                if (date != null)
                    c.setTime (date);
                // The first candidate that validates ends the loop. If none does, date keeps the
                // last candidate's result: null when it failed, or a parsed date whose year was
                // out of range, which is still returned.
                if (date != null && isValidDate(normalized, c, !ignoreYear)) {
                    break;
                }
                index++;
            }
        }

        Calendar result = null;
        if(date != null)
        {
            try {
                c.setTime(date);
            } catch (Exception e)  { }
            result = c;
        }
        return result;
    }

    /**
     * Returns null for a missing or empty separator. Otherwise it resets the four layout fields,
     * lets analyzeLayout and analyzeMonth fill them, and returns the candidates in trial order.
     * Patterns are written with spaces, and parseDate swaps in the real separator.
     */
    private static ArrayList<String> buildPatterns (String string, String separator) {

        ArrayList<String> ret = null;
        if (separator == null || separator.isEmpty())
            return ret;

        monthType = -1;
        monthPosition = -1;
        dateShape = -1;
        yearPosition = -1;
        ret = new ArrayList<String>();

        // The month is located in the original string, while the returned text, with doubled
        // separators removed, becomes the text that gets parsed.
        normalized = analyzeLayout(string, separator);

        analyzeMonth(string);


        // A textual month with no four-digit year is treated as day and month only. For "31 July
        // 86" the candidates become dd MMMM and its variants, and because parsing reads only a
        // prefix, the trailing 86 is ignored.
        if (monthType == 21 && dateShape == 12) dateShape = 13;

        // yearPosition fixes where yyyy goes, and monthPosition tells which side of the day a
        // month name falls. When it does not settle this, both orders are tried. For numeric
        // months, the day-first or month-first order comes first depending on the year's place.
        if (dateShape == 11)
        {
            if (yearPosition == 31) {//yyyy month DD
                if (monthType == 21) {
                    if (monthPosition == 32) {
                        ret.add("yyyy dd MMMM");
                        ret.add("yyyy dd MMM");
                    }
                    else if (monthPosition == 33) {
                        ret.add("yyyy MMMM dd");
                        ret.add("yyyy MMM dd");
                    }
                    else {
                        ret.add("yyyy MMMM dd");
                        ret.add("yyyy MMM dd");
                        ret.add("yyyy dd MMMM");
                        ret.add("yyyy dd MMM");
                    }


                } else if (monthType == 22) {
                    ret.add("yyyy MM dd");
                    ret.add("yyyy M dd");
                    ret.add("yyyy dd MM");
                    ret.add("yyyy dd M");
                }
            } else if (yearPosition == 32) {//DD month yyyy
                // "31 July 1986" lands here: the year closes the text and July sits in the middle
                // (33), so "dd MMMM yyyy" is tried first and succeeds.
                if (monthType == 21) {
                    if (monthPosition == 31) {
                        ret.add("MMMM dd yyyy");
                        ret.add("MMM dd yyyy");
                    }
                    else if (monthPosition == 33) {
                        ret.add("dd MMMM yyyy");
                        ret.add("dd MMM yyyy");
                    }
                    else {
                        ret.add("dd MMMM yyyy");
                        ret.add("dd MMM yyyy");
                        ret.add("MMMM dd yyyy");
                        ret.add("MMM dd yyyy");
                    }

                } else if (monthType == 22) {
                    // For "07.31.1986", both day-first patterns fail on month 31 and "MM dd yyyy"
                    // yields 31 July 1986.
                    ret.add("dd MM yyyy");
                    ret.add("dd M yyyy");
                    ret.add("MM dd yyyy");
                    ret.add("M dd yyyy");
                }
            } else if (yearPosition == 33) {//month yyyy DD
                if (monthType == 21) {
                    if (monthPosition == 31) {
                        ret.add("MMMM yyyy dd");
                        ret.add("MMM yyyy dd");
                    }
                    else if (monthPosition == 32) {
                        ret.add("dd yyyy MMMM");
                        ret.add("dd yyyy MMM");
                    }
                    else {
                        ret.add("MMMM yyyy dd");
                        ret.add("MMM yyyy dd");
                        ret.add("dd yyyy MMMM");
                        ret.add("dd yyyy MMM");
                    }
                } else if (monthType == 22) {
                    ret.add("MM yyyy dd");
                    ret.add("M yyyy dd");
                    ret.add("dd yyyy MM");
                    ret.add("dd yyyy M");
                }
            }
        }
        else if (dateShape == 13)
        {
            // A doubled separator at the start puts month-first patterns first. "--07-31" was
            // reduced to "07-31" and parses with "MM-dd" as 31 July.
            if (yearPosition == 31) {
                if (monthType == 21) {
                    if (monthPosition == 31) {
                        ret.add("MMMM dd");
                        ret.add("MMM dd");
                    }
                    else if (monthPosition == 32) {
                        ret.add("dd MMMM");
                        ret.add("dd MMM");
                    }
                    else {
                        ret.add("MMMM dd");
                        ret.add("MMM dd");
                        ret.add("dd MMMM");
                        ret.add("dd MMM");
                    }

                } else if (monthType == 22) {
                    ret.add("MM dd");
                    ret.add("dd MM");
                    ret.add("dd M");
                    ret.add("M dd");
                }
            } else {
                if (monthType == 21) {
                    if (monthPosition == 31) {
                        ret.add("MMMM dd");
                        ret.add("MMM dd");
                    }
                    else if (monthPosition == 32) {
                        ret.add("dd MMMM");
                        ret.add("dd MMM");
                    }
                    else {
                        ret.add("dd MMMM");
                        ret.add("dd MMM");
                        ret.add("MMMM dd");
                        ret.add("MMM dd");
                    }

                } else if (monthType == 22) {
                    ret.add("dd MM");
                    ret.add("MM dd");
                    ret.add("dd M");
                    ret.add("M dd");
                }
            }
        }
        else if (dateShape == 12)
        {
            if (monthType == 21) {
                if (monthPosition == 32) {
                    ret.add("yy dd MMMM");
                    ret.add("yy dd MMM");
                    ret.add("dd yy MMMM");
                    ret.add("dd yy MMM");
                }
                else if (monthPosition == 33) {
                    ret.add("yy MMMM dd");
                    ret.add("yy MMM dd");
                    ret.add("dd MMMM yy");
                    ret.add("dd MMM yy");
                }
                else if (monthPosition == 31) {
                    ret.add("MMMM yy dd");
                    ret.add("MMM yy dd");
                    ret.add("MMMM dd yy");
                    ret.add("MMM dd yy");
                }
            } else if (monthType == 22) {
                // Numeric day, month and two-digit year: all six orders are tried. More than one
                // can succeed, so this order decides ambiguous strings.
                ret.add("yy MM dd");
                // For "31/07/86" the first pattern fails on day 86 and this one gives 31 July
                // 1986. For "01/02/03" the first pattern already yields 3 February 2003. yy
                // follows SimpleDateFormat's two-digit century window.
                ret.add("dd MM yy");
                ret.add("MM dd yy");
                ret.add("yy dd MM");
                ret.add("MM yy dd");
                ret.add("dd yy MM");
            }
        }

        return ret;
    }

    /**
     * Checks for a four-digit run bounded by non-digits in the middle, then at the start, then at
     * the end. With no such year, a doubled separator marks day-and-month text and is removed.
     * Anything else counts as three short numeric parts. Only the doubled-separator case changes
     * the returned text.
     */
    private static String analyzeLayout (String string, String sep)
    {
        //default
        dateShape = 13;
        yearPosition = 34;

        // Matches "July 1986 31", where non-digits surround the year. Being tested first, it wins
        // over the start and end checks.
        if (string.matches ("(.*[\\D]+(\\d{4})\\D+.*)"))//if yyyy is in the middle of the pattern
        {
            dateShape = 11;
            yearPosition = 33;
        }
        else if (string.matches ("(^(\\d{4})\\D+.*)"))//if yyyy is in the beginning of the pattern
        {
            dateShape = 11;
            yearPosition = 31;
        }
        else if (string.matches ("(.*[\\D]+(\\d{4})$)"))//if yyyy is in the END of the pattern
        {
            dateShape = 11;
            yearPosition = 32;
        }
        else if (string.contains (sep + sep))//if no year but day + month
        {
            dateShape = 13;
            // indexOf + 1 equal to length - 1 means the doubled separator is the last two
            // characters. In "31-07--", the index is 5 and the length is 7.
            if (string.indexOf(sep+sep) == 0) {
                yearPosition = 31;
            }
            else if (string.indexOf(sep+sep)+1 == string.length()-1) {//1 character finishing the string is not counted
                yearPosition = 32;
            }
            // Removes every doubled occurrence, not only the first.
            string = string.replace (sep+sep, "");
        }
        else//mm/dd/yy or dd/mm/yy
        {
            dateShape = 12;
        }
        return string;
    }

    /**
     * Treats as a month name any run of two or more characters that are not digits, whitespace,
     * comma, slash, dot, hyphen, parenthesis or caret. The first test needs a character on each
     * side of the run, so a name at either end must have three or more characters: "Jul 31" counts
     * but "Ju 31" does not.
     */
    private static void analyzeMonth (String input)
    {
        monthType = 22;
        monthPosition = 33;
        if (input.matches(".+([^(\\d)^(\\s)^,^/^.^-]{2,}).+")) {//month is not digit, if month's length >= 2

            monthType = 21;

            monthPosition = 33;
            // Start is tested before end. A run found at neither place keeps 33.
            if (input.matches("^([^(\\d)^(\\s)^,^/^.^-]{2,}.*)")){ //Month is in the beginning of the string
                monthPosition = 31;
            } else if (input.matches(".*([^(\\d)^(\\s)^,^/^.^-]{2,}$)")) { //Month is in the end of the string
                monthPosition = 32;
            }
        }
    }

    /**
     * Trims the text and removes one final whitespace-preceded token of one or two characters
     * containing no digit, whitespace, comma, slash, hyphen, parenthesis or caret. "31 July 1986
     * ab" becomes "31 July 1986", while "31 07 86" is unchanged. Unlike in analyzeMonth, a dot may
     * be part of the token.
     */
    public static String trimTrailingTokens(String input)
    {
        String string = input.trim();

        String eventDateString = string;

        // drop a trailing token of one or two non-digit characters
        if(eventDateString.matches(".*[\\s]+([^(\\d)^(\\s)^,^/^-]{1,2}$)"))
        {
            eventDateString = eventDateString.replaceAll("[\\s]+([^(\\d)^(\\s)^,^/^-]{1,2}$)", "");
        }
        return eventDateString;
    }

}
