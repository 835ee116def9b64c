/*
 * Finds the holidays from attachable calendar tables that fall in a date range, and fills those
 * tables from CSV assets. fillTableFromCsv picks matching asset files, and importCsvIntoTable
 * rebuilds a table through recreateTable, then records its title and attached flag in PrefsHolder.
 * getCalendarsForPeriod queries each attached table by day and month only. readCalendarFromCursor
 * turns each row into a BasicCalendar, computing weekday-based dates through countFloatingDate and
 * named dates through resolveTextualDate. The import writes the literal text null into empty
 * fields, and the reader checks for that text.
 */
package com.melnerel.organizer.common.oper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.BasicCalendar;
import com.melnerel.organizer.common.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

public class AttachableCalendarDbHelper extends BaseCalendarHelper{

    private final String logTag = "AttachableCalDBHelper";

	/**
	 * Returns a date-sorted map from each holiday date to the entries on it, or null when no
	 * calendar names can be found. The name set is loaded from the CSV assets when it holds fewer
	 * than three names. Each hit is rebuilt with the year of from, or of the next year when
	 * needed.
	 */
	public Map<Date, ArrayList<BasicCalendar>> getCalendarsForPeriod(Date from, Date until) {

		// A TreeMap keeps the keys in ascending date order, and entries whose Date values are
		// exactly equal share one list.
		Map<Date, ArrayList<BasicCalendar>> calendarsList = new TreeMap<Date, ArrayList<BasicCalendar>>();
        CalendarDBHelper dbHelper = new CalendarDBHelper(OrganizerApp.getContext());
        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTime(from);
        int year = calendarFrom.get(Calendar.YEAR);
        Calendar fromDay = OperHelper.getInstance().truncateToDay(from);
        // Both bounds are moved into 2014, so only day and month decide the query. The year of
        // from is kept to place the results, a year later for dates before from.
        calendarFrom.set(Calendar.YEAR,2014);
        Calendar calendarUntil = Calendar.getInstance();
        calendarUntil.setTime(until);
        calendarUntil.set(Calendar.YEAR,2014);

        CalendarDatabase holidays = new CalendarDatabase();
        Set<String> calendarNames = PrefsHolder.getInstance().getAttachableCalendars();
        Logger.debug(logTag, "getCalendarsForPeriod from = "+calendarFrom.getTime() + " until = "+calendarUntil.getTime());
        // Fewer than three known names counts as not yet imported, so loadHolidayCsvFiles is
        // called and the set is read again; a set that is still null makes the method return null.
        if(calendarNames == null || calendarNames.isEmpty() || calendarNames.size() < 3){
            CalendarDBHelper.loadHolidayCsvFiles();
            calendarNames = PrefsHolder.getInstance().getAttachableCalendars();
        }
        if(calendarNames == null){
            calendarsList = null;
        }
        else{
            for(String s : calendarNames){
                if(PrefsHolder.getInstance().isAttached(s)){
                    Logger.info(logTag, "getCalendarFromCursor CALENDAR = s = "+s);
                    // One cursor per attached table, closed after its rows are read.
                    Cursor cursor = holidays.queryTable(dbHelper.getReadableDatabase(), s,calendarFrom, calendarUntil);
                    if(cursor != null){
                        while(cursor.moveToNext()){
                            BasicCalendar c = readCalendarFromCursor(cursor, year);
                            Logger.info(logTag, "getCalendarFromCursor c = "+c);
                            if(c != null){
                                // Entries from the national table get category 2, whatever the row
                                // held.
                                if(s.equalsIgnoreCase("CalendarNational")){
                                    c.setCategory(2);
                                }
                                if(c.getDate() != null){
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(c.getDate());
                                    // Every hit is moved into the year of from, or the next year
                                    // when it would fall before from's day, so a period across New
                                    // Year gets its January dates. Floating dates are computed for the
                                    // year of from.
                                    calendar.set(Calendar.YEAR,year);
                                    // Example: from 20 Dec 2023 until 10 Jan 2024, a hit on 5 Jan
                                    // first becomes 5 Jan 2023, which lies before 20 Dec 2023, so
                                    // it moves to 5 Jan 2024.
                                    if (calendar.before(fromDay)) {
                                        calendar.add(Calendar.YEAR, 1);
                                    }
                                    c.setDate(calendar.getTime());
                                    Logger.info(logTag, "c.getStartDate() = "+c.getDate()+", c.getttiele="+c.getDescription());
                                    // The first hit on a date creates its list, and later hits on
                                    // the same instant are appended to it.
                                    if(!calendarsList.containsKey(c.getDate())){
                                        calendarsList.put(c.getDate(), new ArrayList<BasicCalendar>());
                                        Logger.info(logTag, "++++c.getStartDate() "+c.getDate()+", ADDING FIRST "+c.getDescription());
                                    }
                                    else{
                                        Logger.info(logTag, "++++c.getStartDate() "+c.getDate()+", ADDING ONE MORE "+c.getDescription());
                                    }
                                    calendarsList.get(c.getDate()).add(c);
                                    for(BasicCalendar basicCal : calendarsList.get(c.getDate())){
                                        Logger.warning(logTag, "ADDED "+basicCal.getDescription());
                                    }
                                }
                                else{
                                    Logger.info(logTag, "no start date!");
                                }

                            }
                        }
                        cursor.close();
                    }
                }
            }
        }


        return calendarsList;
    }

    /**
     * Builds a BasicCalendar from the Title, StartDate, EndDate and FloatingDate columns and never
     * returns null. A floating pattern takes priority over the stored start date and is resolved
     * for the given year. The end date is set only when the column is non-empty.
     */
    private BasicCalendar readCalendarFromCursor(Cursor cursor, int year){
        BasicCalendar c = null;
        String holidayTitle = cursor.getString(cursor.getColumnIndex("Title"));
        String dateStart = cursor.getString(cursor.getColumnIndex("StartDate"));

        String finDate =  cursor.getString(cursor.getColumnIndex("EndDate"));
        String floatingDate =  cursor.getString(cursor.getColumnIndex("FloatingDate"));


        Date startDate = null;
        // The CSV import stores the text null for an empty FloatingDate field, so that text counts
        // as no pattern.
        if(floatingDate != null && !floatingDate.equals("null")){
            startDate = countFloatingDate(floatingDate, year);
        }
        else if(dateStart != null){
            startDate = com.b.a.b.a.a_2.a(dateStart).getTime();

        }
        Date endDate = null;
        if(finDate != null && !finDate.equals("")){
            Logger.info(logTag, "finDate="+finDate);

            endDate = com.b.a.b.a.a_2.a(finDate).getTime();
        }



        c = new BasicCalendar(holidayTitle, startDate, endDate, floatingDate);
        Logger.warning("TAG", ">>>>>>>>>>>>>>>>>>>>getCalendarFromCursor cal="+holidayTitle
                +", start="+startDate+", fin="+endDate);

        return c;
    }

    /**
     * Resolves a pattern of the form count-weekday-month for the given year, where count is a
     * number or last. For example, 2-mon-jan is the second Monday of January. Any parse failure
     * falls back to resolveTextualDate, and null is returned when that also fails.
     */
    private Date countFloatingDate(String ptrn, int year){
        Date date = null;
        try{
            Logger.debug(logTag, "countFloatingDate = "+ptrn);
            Calendar c = Calendar.getInstance();

            OperHelper.getInstance().clearTime(c);
            c.set(Calendar.YEAR,year);

            int pos = ptrn.indexOf("-");
            int n;
            int month = 0,  day = 0;
            int weekDay;
            // A pattern without a hyphen, such as easter_day, makes substring throw here, so
            // control reaches the textual fallback with ptrn unchanged.
            String nn = ptrn.substring(0, pos);
            Logger.debug(logTag, "ptrn = "+ptrn+", n="+nn);
            if(nn.equalsIgnoreCase("last")){
                n = -1;
            }
            else{
                n = Integer.parseInt(nn);
            }
            ptrn = ptrn.substring(pos+1);
            pos = ptrn.indexOf("-");
            String ddd = ptrn.substring(0, pos);
            Logger.debug(logTag, "ptrn = "+ptrn+", ddd="+ddd);

            ptrn = ptrn.substring(pos+1);
            // pos still holds the length of the weekday token, so the month is read correctly only
            // when both tokens are three letters long.
            String mmm = ptrn.substring(0, pos);
            Logger.debug(logTag, "ptrn = "+ptrn+", mmm="+mmm);

            // An unknown month falls back to January, and an unknown weekday becomes 0.
            month = mmm.equals("jan") ? Calendar.JANUARY
                    : mmm.equals("feb") ? Calendar.FEBRUARY
                    : mmm.equals("mar") ? Calendar.MARCH
                    : mmm.equals("apr") ? Calendar.APRIL
                    : mmm.equals("may") ? Calendar.MAY
                    : mmm.equals("jun") ? Calendar.JUNE
                    : mmm.equals("jul") ? Calendar.JULY
                    : mmm.equals("aug") ? Calendar.AUGUST
                    : mmm.equals("sep") ? Calendar.SEPTEMBER
                    : mmm.equals("oct") ? Calendar.OCTOBER
                    : mmm.equals("nov") ? Calendar.NOVEMBER
                    : mmm.equals("dec") ? Calendar.DECEMBER
                    : Calendar.JANUARY;
            weekDay = ddd.equals("sun") ? Calendar.SUNDAY
                    : ddd.equals("mon") ? Calendar.MONDAY
                    : ddd.equals("tue") ? Calendar.TUESDAY
                    : ddd.equals("wed") ? Calendar.WEDNESDAY
                    : ddd.equals("thu") ? Calendar.THURSDAY
                    : ddd.equals("fri") ? Calendar.FRIDAY
                    : ddd.equals("sat") ? Calendar.SATURDAY
                    : 0;
            c.set(Calendar.MONTH,month);
            c.set(Calendar.DAY_OF_MONTH, 1);
            if(n > 0){
                int firstWeekdayOfMonth = c.get(Calendar.DAY_OF_WEEK);
                // Sunday (1) is mapped to 8, so the days run Monday 2 to Sunday 8, a week that
                // starts on Monday.
                if(firstWeekdayOfMonth == 1){
                    firstWeekdayOfMonth = 7+1;
                }
                Logger.warning(logTag, "firstWeekdayOfMonth "+firstWeekdayOfMonth + " month="+c.get(Calendar.MONTH)+", year="+c.get(Calendar.YEAR));
                // Example for 2-mon-jan in 2024: January 1 is a Monday (2), so day = 7 + 7 + 1 =
                // 15. Since 15 - 7 = 8 > 7, the result is corrected to 8, the second Monday.
                day = (7 - (firstWeekdayOfMonth - 2) ) + ((n-1)*7) + (weekDay-1);
                // the weekday may already occur within the first days of the month
                if(day - ((n-1)*7) > 7){
                    day -= 7;
                }
                Logger.warning(logTag, "DATE IS "+day);

            }
            else if(n == -1){
                // Example for last-mon-may in 2024: May 31 is a Friday (6) and Monday is 2, so day
                // = 31 - 4 = 27. For last-sat-may, 6 < 7 gives day = 24 + 1 = 25.
                int maxDayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                c.set(Calendar.DAY_OF_MONTH,maxDayOfMonth);
                int actualWeekDay = c.get(Calendar.DAY_OF_WEEK);
                if(actualWeekDay == 1){
                    actualWeekDay = 7 + 1;
                }
                if(weekDay == 1){
                    weekDay = 7+1;
                }
                if(actualWeekDay < weekDay){
                    // the wanted weekday lies in the week before the last day
                    day = (maxDayOfMonth - 7) - (actualWeekDay - weekDay);
                }
                else{
                    // the wanted weekday lies in the last week, up to the last day
                    day = maxDayOfMonth - (actualWeekDay - weekDay);
                }
                Logger.warning(logTag, "last: DATE IS "+day);

            }
            else{
                // A count of 0, or a negative count other than last, uses the weekday number
                // itself as the day of the month.
                day = weekDay;
            }

            c.set(Calendar.DAY_OF_MONTH,day);
            Logger.warning(logTag, "countFloatingDate "+c.getTime());
            date = c.getTime();
        } catch (Exception e){
            try{
                date =resolveTextualDate(ptrn, year); // easter and software developer's day

            } catch (Exception textualException){
                Logger.logException(logTag, (textualException));
                date = null;
                Logger.logException(logTag, e);
            }

        }
        return date;
    }

    /**
     * Matches named holidays by substring and returns null for any other text.
     */
    private Date resolveTextualDate(String ptrn, int year){
        Logger.verbose(logTag, "countFloatingDateFromTextualPattern ptrn="+ptrn+", year="+year);
        Date out = null;

        if(ptrn.contains("easter_day")){
            out = getEasterDate(year);
        }
        else if(ptrn.contains("software_developers_day")){
            out = getSoftwareDevelopersDay(year);
        }

        return out;
    }

    private Date getSoftwareDevelopersDay(int year){
        Calendar c = Calendar.getInstance();
        OperHelper.getInstance().clearTime(c);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH,Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH, 1);

        // January 1 plus 255 days is the 256th day of the year: 13 September in common years and
        // 12 September in leap years.
        c.add(Calendar.DATE,255);
        Logger.verbose(logTag, "getSoftwareDevelopersDay="+c.getTime());

        return  c.getTime();
    }

    /**
     * Computes d + e days from the values of year modulo 19, 4 and 7, turns that into a day in
     * March or April, and adds 13 days. Trace for 2024: a=10, b=0, c=1, d=25, e=6, so f=31. That
     * gives April 22, and adding 13 days gives May 5, 2024.
     */
    private Date getEasterDate(int year){
        float a_days, b_days, c_days, d_days, e_days, f_days, h_days;
        int da_day, month, day;

        a_days = year % 19;
        b_days = year % 4;
        c_days = year % 7;
        d_days = (19 * a_days + 15) % 30;

        e_days = (2 * b_days + 4 * c_days + 6 * d_days + 6) % 7;
        f_days = d_days + e_days;
        da_day = (int)f_days;

        // Month values are zero-based Calendar indexes, so 2 is March and 3 is April.
        if (da_day > 10)
        {
            day = da_day - 9;
            month = 3;
        }
        else
        {
            day = da_day + 22;
            month = 2;
        }

        // Adding 13 days can run past the month's end (31 days for March, 30 for April), and the
        // month then advances.
        h_days = day + 13;
        if (month == 2)
        {
            if (h_days > 31)
            {
                h_days = h_days - 31;
                month = month + 1;
            }
        }
        else if (h_days > 30)
        {
            h_days = h_days - 30;
            month = month + 1;
        }
        Calendar c = Calendar.getInstance();
        // Hours, minutes, seconds and milliseconds are all zeroed so the date starts at midnight.
        c.set(year,month, (int)h_days,0,0,0);
        c.set(Calendar.MILLISECOND,0);
        Logger.verbose(logTag, "easter="+c.getTime());

        return c.getTime();
    }

    /**
     * Parses day-month-year-hour:minute text. For example, 09-05-2024-00:00 gives 9 May 2024 at
     * 00:00, with the month turned into the zero-based index 4. A missing hyphen or colon, or a
     * non-numeric part, throws.
     */
    private Date parseDateTimeString(String dateT){
        Calendar c = Calendar.getInstance();
        int day = Integer.parseInt(dateT.substring(0, dateT.indexOf("-")));
        dateT = dateT.substring(dateT.indexOf("-")+1, dateT.length());
        int month = Integer.parseInt(dateT.substring(0, dateT.indexOf("-")))-1;
        dateT = dateT.substring(dateT.indexOf("-")+1, dateT.length());
        int year = Integer.parseInt(dateT.substring(0, dateT.indexOf("-")));
        dateT = dateT.substring(dateT.indexOf("-")+1, dateT.length());
        int hour = Integer.parseInt(dateT.substring(0, dateT.indexOf(":")));
        int minute = Integer.parseInt(dateT.substring(dateT.indexOf(":")+1, dateT.length()));
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MILLISECOND,0);
        return c.getTime();
    }

    /**
     * Scans the asset root for file names containing newFile and imports each file that maps to
     * one of the three known table names. A failure to list the assets is ignored.
     */
    public void fillTableFromCsv(String newFile){
        InputStream is = null;
        try {
            String fileString = null;

            String[] files = OrganizerApp.getContext().getAssets().list("");
            if(files.length > 0){
                for(String s: files){
                    Logger.warning(logTag, "fillTableFromCsv file found ="+ s+", needed file "+newFile);
                    if(s.contains(newFile)){
                        fileString = s;
                        // The table name is the file name with dots and csv removed, so
                        // CalendarNational.csv becomes CalendarNational.
                        String tableName = fileString.trim().replace(".","").replace("csv","");
                        Logger.info(logTag, "tableName = "+tableName);
                        if(tableName.equalsIgnoreCase("CalendarNational") || tableName.equalsIgnoreCase("CalendarHolidays") || tableName.equalsIgnoreCase("CalendarWorkHolidays")){
                            // the asset file holds semicolon separated lines
                            Logger.debug(logTag, " fillTableFromCsv 3 tableName = "+(tableName != null ? tableName : "null") + " is = "+(is)+" file = "+newFile);
                            importCsvIntoTable(tableName.toString(), is, newFile);
                        }
                    }
                }
            }
        } catch (IOException e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Reads the asset as Cp1251 text. The first line is the calendar title, the second is the
     * comma-free list of column names, and each later line is one row. Any exception is logged and
     * leaves the preferences untouched.
     */
    private void importCsvIntoTable(String tableName, InputStream inputStream, String file){
        InputStream nis = null;
        try {
            Logger.verbose(logTag, "starting... file="+file);
            nis = OrganizerApp.getContext().getAssets().open(file);
            InputStreamReader is = new InputStreamReader(nis, "Cp1251");
            BufferedReader reader = new BufferedReader(is);
            String title = readTitleLine(reader);
            Logger.info(logTag, "title = "+title);

            // The header line gives both the INSERT column list and the number of bound values per
            // row.
            String line =  readDataLine(reader);
            if(line != null){
                String [] fields = line.split(";");
                String fromAssetString = line.replace(";", ",");
                int valCount = fields.length;
                CalendarDBHelper mHelper = new CalendarDBHelper(OrganizerApp.getContext());
                // The table rebuild and all inserts share one transaction. If any row throws,
                // endTransaction runs without success and SQLite rolls back, including the DROP.
                mHelper.getWritableDatabase().beginTransaction();
                try {
                this.recreateTable(mHelper.getWritableDatabase(), tableName);

                String values = "";

                // Builds one placeholder per header column; for example, 5 columns give ?, ?, ?,
                // ?, ?.
                for(int i=0;i<valCount;i++){
                    if(i > 0){
                        values+=", ";
                    }
                    values+="?";
                }
                Logger.verbose(logTag, "values="+values);
                String insert = "INSERT INTO "+tableName+" ("+fromAssetString+") values(";
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");

                while((line = reader.readLine()) != null) {
                    Logger.verbose(logTag, ">>>line="+line);

                    // String.split drops trailing empty fields and a leading delimiter would shift
                    // the columns, so empty fields at the ends and in the middle are filled with
                    // the text null before splitting.
                    if(line.endsWith(";")){
                        line+="null";
                    }
                    if(line.startsWith(";")){
                        line="null"+line;
                    }
                    line = line.replace(";;", ";null;");
                    String [] csvLine = line.split(";");
                    // The first two fields are the start and end date-times; a null field is
                    // stored as an empty string, and any other value goes through
                    // parseDateTimeString before it is stored.
                    if(csvLine[0].equals("null")){
                        csvLine[0] = "";
                    }
                    else{
                        csvLine[0] = com.b.a.b.a.a_2.a(parseDateTimeString(csvLine[0]), false, TimeZone.getDefault());
                    }
                    if(csvLine[1].equals("null"))
                    {
                        csvLine[1] = "";
                    }
                    else{
                        csvLine[1] = com.b.a.b.a.a_2.a(parseDateTimeString(csvLine[1]), false, TimeZone.getDefault());
                    }
                    String save = insert + values;
                    save+=");";
                    Logger.debug(logTag, ">>>>> save holliday = "+save);
                    // values are bound, one per column of the header line
                    mHelper.getWritableDatabase().execSQL(save, Arrays.copyOf(csvLine, valCount));
                }
                mHelper.getWritableDatabase().setTransactionSuccessful();
                } finally {
                    mHelper.getWritableDatabase().endTransaction();
                }

                // Only the national calendar starts attached; every other imported table starts
                // detached.
                if(tableName.equalsIgnoreCase("CalendarNational")){
                    PrefsHolder.getInstance().setAttached(tableName, true);
                }
                else{
                    PrefsHolder.getInstance().setAttached(tableName, false);
                }
                PrefsHolder.getInstance().setTitle(tableName, title);
                PrefsHolder.getInstance().addAttachableCalendar(tableName);

            }
        } catch (Exception e) {
            Logger.logException(logTag, e);
        } finally {
            if (nis != null) {
                try {
                    nis.close();
                } catch (IOException ignore) {
                }
            }
        }

    }

    /**
     * Drops any table with this name and creates it with fixed columns, so CSV headers must use
     * these column names. A failed drop is only logged, while a failed create throws to the
     * caller.
     */
    public void recreateTable(SQLiteDatabase database, String tableName){
        // Drop any existing table of the same name
        try{
            if(tableExists(database, tableName)){
                database.execSQL("DROP TABLE "+tableName+"; ");
            }
        } catch (Exception e){
            Logger.logException(logTag, e);
        }

        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        sql.append(tableName).append(" (id INTEGER PRIMARY KEY, ")
                .append("StartDate").append(" TEXT NOT NULL, ")
                .append("EndDate").append(" TEXT NOT NULL, ")
                .append("Title").append(" TEXT NOT NULL, ")
                .append("EventType").append(" TEXT, ")
                .append("FloatingDate").append(" TEXT);");

        Logger.info(logTag, sql.toString());
        database.execSQL(sql.toString());
    }


    /**
     * Returns the first line, or null at end of stream; an IOException is logged and yields an
     * empty string.
     */
    private String readTitleLine(BufferedReader reader){
        String line = "";
        Logger.verbose(logTag, "readTitleFromCsv line before = "+(line != null ? line : ""));

        try {
            line  = reader.readLine();
        } catch (IOException e) {
            Logger.logException(logTag, e);
        }

        Logger.verbose(logTag, "readTitleFromCsv line after = "+line);
        return line;
    }

    /**
     * Returns the next line, or null at end of stream or when reading fails.
     */
    private String readDataLine(BufferedReader reader){
        String line = null;

        try {
            line  = reader.readLine();
        } catch (IOException e) {
            Logger.logException(logTag, e);
        } catch (NullPointerException e){
            Logger.logException(logTag, e);
        }

        return line;
    }
}
