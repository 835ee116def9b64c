/*
 * Opens, creates and upgrades the app's SQLite database. onCreate builds the tables and seeds six
 * coloured default categories. onUpgrade walks version thresholds, dropping, recreating or
 * altering tables so an older file reaches the current schema. Both paths also run the holiday CSV
 * import through AttachableCalendarDbHelper, and a static flag makes a call that arrives while an
 * import is running do nothing. Database handles are kept in static fields shared by every
 * instance; the overridden getters reopen them only when null or closed, and fall back to opening
 * the file directly when the framework open throws.
 */
package com.melnerel.organizer.common.oper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnerel.organizer.common.AppResources.ColorRes;
import com.melnerel.organizer.common.AppResources.StringIds;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.logging.Logger;

public class CalendarDBHelper extends SQLiteOpenHelper {

    /**
     * Used for resource strings, colours and the database path; hasExistingDatabaseFile replaces
     * it with the application context when it is null.
     */
    private Context context;

    private static final String databaseName = OrganizerApp.databaseName;
    private static final int databaseVersion = OrganizerApp.databaseVersion;
    /**
     * Static, so all helper instances share the same handles; despite its name this one is also
     * filled from super.getWritableDatabase.
     */
    private static volatile SQLiteDatabase readableDatabase = null;
    private static volatile SQLiteDatabase writableDatabase = null;

    /**
     * Re-entry guard for loadHolidayCsvFiles: while it is true, a call returns without importing
     * anything.
     */
    private static volatile boolean defaultsBeingCreated;

    public CalendarDBHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
        this.context = context;
    }

    public static void prepare(){ }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.info("CalendarDBHelper", "onCreate");
        // the holiday import below opens the database through a new helper: it shares this handle
        writableDatabase = db;

        createCategoriesTable(db);
        createEventsTable(db);
        createNotesTable(db);
        createHoroscopeTable(db);

        // Needs the categories table with its colour columns, which createCategoriesTable has just
        // made; the method also deletes any existing rows before inserting.
        insertColoredDefaultCategories(db);

        // Runs after categories, events, notes and horoscope exist; the remaining tables are
        // created only after the import returns.
        loadHolidayCsvFiles();

        createEyeClosedDaysTable(db);
        createSportsTable(db);
        createTournamentsTable(db);
        createMatchesTable(db);
        createTeamsTable(db);
        createFriendsTable(db);
        createMoonTable(db);

        if (OrganizerApp.shortcutsEnabled) {
            OperHelper.getInstance().updateShortcut(false);
        }
    }

    /**
     * Unlike the other create helpers, a failure here is logged and swallowed, so onCreate and the
     * version 1 upgrade path carry on without the table.
     */
    private void createCategoriesTable(SQLiteDatabase db) {
        try {
            // The column set matches the five-value INSERT in insertColoredDefaultCategories,
            // where editable is written as 0 for the defaults.
            db.execSQL("CREATE TABLE categories (_id INTEGER PRIMARY KEY, title TEXT,color INTEGER, color_pale INTEGER, editable INTEGER ); ");
        }
        catch (Exception e){
            Logger.logException("CalendarDBHelper", e);
        }
    }

    private void createEventsTable(SQLiteDatabase db) {
        // New installs get the full column list here, while upgraded databases receive the later
        // columns through the addEvents* ALTER steps, so a column added to this statement also
        // needs a matching upgrade step.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER NOT NULL, title TEXT, comments TEXT, start_date TEXT NOT NULL, is_whole_day INTEGER, is_countdown INTEGER, type INTEGER, timezone INTEGER, repeat_type INTEGER, repeat_custom_type INTEGER, days_to_repeat TEXT, repeat_custom_days TEXT, duration INTEGER, is_completed INTEGER, category_id INTEGER, reminding_periods TEXT, is_multiple_days INTEGER, id_out_event INTEGER, map_data TEXT, reminder_switch INTEGER,id_repeat_parent INTEGER); ");
    }

    private void createNotesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY, title TEXT, is_completed INTEGER NOT NULL, colors INTEGER, category_id INTEGER); ");
    }


    private void createHoroscopeTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE horoscope (_id INTEGER PRIMARY KEY, start_date TEXT, sign INTEGER, common TEXT ); ");
    }

    private void createTeamsTable(SQLiteDatabase db){
        Logger.info("CalendarDBHelper", "createNewTeamsTable CREATE TABLE teams (_id INTEGER PRIMARY KEY, name TEXT, sport_label TEXT); ");
        db.execSQL("CREATE TABLE teams (_id INTEGER PRIMARY KEY, name TEXT, sport_label TEXT);");
    }

    private void createTournamentsTable(SQLiteDatabase db){
        Logger.info("CalendarDBHelper", "createTournamentsTable CREATE TABLE tournaments (_id INTEGER PRIMARY KEY, name TEXT, sport_label TEXT); ");
        db.execSQL("CREATE TABLE tournaments (_id INTEGER PRIMARY KEY, name TEXT, sport_label TEXT); ");
    }

    private void createSportsTable(SQLiteDatabase db){
        Logger.info("CalendarDBHelper", "createTournamentsTable CREATE TABLE sports (_id INTEGER PRIMARY KEY, name TEXT, sport_label TEXT); ");
        db.execSQL("CREATE TABLE sports (_id INTEGER PRIMARY KEY, name TEXT, sport_label TEXT); ");
    }

    private void createMatchesTable(SQLiteDatabase db){
        Logger.info("CalendarDBHelper", "CREATE TABLE matches (_id INTEGER PRIMARY KEY, tournament_id INTEGER, match_datetime INTEGER, is_time_known INTEGER NOT NULL, team_a TEXT, team_b TEXT, score_a INTEGER, score_b INTEGER, tournament_name TEXT, sport TEXT); ");
        db.execSQL("CREATE TABLE matches (_id INTEGER PRIMARY KEY, tournament_id INTEGER, match_datetime INTEGER, is_time_known INTEGER NOT NULL, team_a TEXT, team_b TEXT, score_a INTEGER, score_b INTEGER, tournament_name TEXT, sport TEXT); ");
    }


    private void createFriendsTable(SQLiteDatabase db){
        Logger.warning("CalendarDBHelper","CREATE TABLE friends (_id TEXT PRIMARY KEY, social_type INTEGER, first_name TEXT, last_name TEXT, birth_day INTEGER, birth_month INTEGER, birth_year INTEGER, userpic_url TEXT, userpic_path TEXT, congratulated_in INTEGER, userpic_uri TEXT, emails TEXT, phone_numbers TEXT); ");
        // The key is TEXT, so friend ids are stored as strings rather than row numbers.
        db.execSQL("CREATE TABLE friends (_id TEXT PRIMARY KEY, social_type INTEGER, first_name TEXT, last_name TEXT, birth_day INTEGER, birth_month INTEGER, birth_year INTEGER, userpic_url TEXT, userpic_path TEXT, congratulated_in INTEGER, userpic_uri TEXT, emails TEXT, phone_numbers TEXT); ");
    }

    private void createMoonTable(SQLiteDatabase db){
        Logger.warning("CalendarDBHelper", "CREATE TABLE moon (calendar_date INTEGER PRIMARY KEY, day_number INTEGER, zodiac TEXT, phase INTEGER ); ");
        // Keyed by calendar_date, so each date can hold only one moon row.
        db.execSQL("CREATE TABLE moon (calendar_date INTEGER PRIMARY KEY, day_number INTEGER, zodiac TEXT, phase INTEGER ); ");
    }

    private void createEyeClosedDaysTable(SQLiteDatabase db) {
        // The single column is the primary key, so each hidden date is stored at most once.
        db.execSQL("CREATE TABLE eye_closed_days (date_with_data_hidden INTEGER PRIMARY KEY); ");
    }

    /**
     * IF EXISTS lets these drops run on databases that never had the table.
     */
    private void dropCalendarsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS calendars; ");
    }

    private void dropTournamentsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS tournaments; ");
    }

    private void dropMatchesTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS matches; ");
    }

    /**
     * SQLite's ADD COLUMN fails when the column already exists, so each add helper must run only
     * on a version that lacks it; the version guards in onUpgrade provide that.
     */
    private void addEventsRepeatColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN repeat_custom_type INTEGER ; ");
        db.execSQL("ALTER TABLE events ADD COLUMN repeat_custom_days TEXT ; ");
    }

    private void addEventsIdOutEventColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN id_out_event INTEGER ; ");
    }

    private void addFriendsUserpicUriColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE friends ADD COLUMN userpic_uri TEXT ; ");
    }

    private void addFriendsContactColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE friends ADD COLUMN emails TEXT ; ");
        db.execSQL("ALTER TABLE friends ADD COLUMN phone_numbers TEXT ; ");
    }

    private void addCategoriesColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE categories ADD COLUMN color INTEGER ; ");
        db.execSQL("ALTER TABLE categories ADD COLUMN color_pale INTEGER ; ");
        db.execSQL("ALTER TABLE categories ADD COLUMN editable INTEGER ; ");
    }

    private void addEventsMapDataColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN map_data TEXT ; ");
    }

    private void addEventsReminderSwitchColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN reminder_switch INTEGER ; ");
    }

    private void addNotesColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE notes ADD COLUMN colors INTEGER ; ");
        db.execSQL("ALTER TABLE notes ADD COLUMN category_id INTEGER ; ");
    }

    private void addEventsRepeatParentColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN reminding_periods TEXT ; ");
        db.execSQL("ALTER TABLE events ADD COLUMN id_repeat_parent INTEGER ; ");
    }

    private void addEventsIsCountdownColumn(SQLiteDatabase db) {
        // DEFAULT 0 gives rows that already exist 0 instead of NULL in the new column.
        db.execSQL("ALTER TABLE events ADD COLUMN is_countdown INTEGER DEFAULT 0; ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info("CalendarDBHelper", "onUpgrade");
        Logger.warning("CalendarDBHelper", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

        // Only a version 1 database takes this path: categories is recreated with the colour
        // columns and filled with six title-only rows. The 16 block later replaces them with
        // coloured rows when newVersion is at least 16.
        if (oldVersion == 1 && newVersion >= 2) {
            db.execSQL("DROP TABLE categories; ");
            createCategoriesTable(db);
            insertDefaultCategories(db, false, false);
        }

        // Chosen by whether the table exists rather than by version, so a database that lacks
        // horoscope at any version gets it.
        if (!new BaseCalendarHelper().tableExists(db, "horoscope")) {
            createHoroscopeTable(db);
        }

        loadHolidayCsvFiles();

        // Friends is created here with its full column list, which is why the 16 block skips
        // adding friends columns below version 8.
        if (oldVersion < 8 && newVersion >= 8) {
            createEyeClosedDaysTable(db);
            createFriendsTable(db);
            dropCalendarsTable(db);
            if (OrganizerApp.shortcutsEnabled) {
                OperHelper.getInstance().updateShortcut(true);
            }
        }

        // Tournaments and matches are dropped and recreated, so their rows do not survive crossing
        // version 9.
        if (oldVersion < 9 && newVersion >= 9) {
            dropTournamentsTable(db);
            dropMatchesTable(db);
            createSportsTable(db);
            createTournamentsTable(db);
            createMatchesTable(db);
            createTeamsTable(db);
        }

        if (oldVersion < 15 && newVersion >= 15) {
            addEventsRepeatColumns(db);
            addEventsIdOutEventColumn(db);
        }

        if (oldVersion < 16 && newVersion >= 16) {
            // Below version 8 the friends table was just created with these columns.
            if (oldVersion >= 8) {
                addFriendsUserpicUriColumn(db);
                addFriendsContactColumns(db);
            }
            // The colour columns must exist before insertColoredDefaultCategories writes into
            // them; a version 1 database already got them when categories was recreated above.
            if (oldVersion != 1) {
                addCategoriesColumns(db);
            }
            // Deletes every category row and writes the six defaults with ids 1 to 6, so
            // categories added or changed before the upgrade are lost when it crosses version 16.
            insertColoredDefaultCategories(db);
        }

        if (oldVersion < 17 && newVersion >= 17) {
            addEventsMapDataColumn(db);
            addEventsReminderSwitchColumn(db);
        }

        if (oldVersion < 18 && newVersion >= 18) {
            addNotesColumns(db);
            addEventsRepeatParentColumns(db);
        }

        if (oldVersion < 19 && newVersion >= 19) {
            addEventsIsCountdownColumn(db);
        }

        // The only cache work is resetting the sports banner days-of-use counter to 0.
        if (oldVersion != newVersion) {
            refreshCache();
        }
    }


    /**
     * The three files are imported in a fixed order, each through a fresh
     * AttachableCalendarDbHelper. An exception from one skips the files after it and is only
     * logged. The flag is cleared after either outcome.
     */
    public static  void loadHolidayCsvFiles() {
        if (!defaultsBeingCreated) {
            try {
                defaultsBeingCreated = true;
                new AttachableCalendarDbHelper().fillTableFromCsv("Calendar.National.csv");
                new AttachableCalendarDbHelper().fillTableFromCsv("Calendar.Holidays.csv");
                new AttachableCalendarDbHelper().fillTableFromCsv("Calendar.WorkHolidays.csv");
            } catch (Exception e) {
                Logger.logException("CalendarDBHelper", e);
            }
            defaultsBeingCreated = false;
        }
    }


    private void refreshCache() {
        PrefsHolder.getInstance().setDaysOfUseForSportsBanner(0);
    }

    /**
     * Inserts six title-only rows, leaving color, color_pale and editable NULL, and only when
     * editable is false; with true the transaction commits with no rows. withIdColumn is not read.
     */
    private void insertDefaultCategories(SQLiteDatabase db, boolean editable, boolean withIdColumn) {

        db.beginTransaction();
        if (!editable) {

            // Post-increment makes the ids run 1 through 6 across the six inserts.
            int i = 1;
            String[] params = {
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_0)
            };
            // With params {"1", title} the format yields 1, "title", so the statement becomes
            // INSERT INTO categories (_id, title) values (1, "title");
            String query = "INSERT INTO categories (_id, title) values ("
                    + String.format("%s, \"%s\"", (Object[]) params) + ");";

            Logger.info("CalendarDBHelper", "INSERT INTO categories (_id, title) values ("
                    + String.format("%s, \"%s\"", (Object[]) params) + ");");
            db.execSQL(query);

            params = new String[]{
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_1)
            };
            query = "INSERT INTO categories (_id, title) values ("
                    + String.format("%s, \"%s\"", (Object[]) params) + ");";
            db.execSQL(query);

            params = new String[]{
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_2)
            };
            query = "INSERT INTO categories (_id, title) values ("
                    + String.format("%s, \"%s\"", (Object[]) params) + ");";
            db.execSQL(query);

            params = new String[]{
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_3)
            };
            query = "INSERT INTO categories (_id, title) values ("
                    + String.format("%s, \"%s\"", (Object[]) params) + ");";
            db.execSQL(query);

            params = new String[]{
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_4)
            };
            query = "INSERT INTO categories (_id, title) values ("
                    + String.format("%s, \"%s\"", (Object[]) params) + ");";
            db.execSQL(query);

            params = new String[]{
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_5)
            };
            query = "INSERT INTO categories (_id, title) values ("
                    + String.format("%s, \"%s\"", (Object[]) params) + ");";
            db.execSQL(query);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Deletes all categories and inserts six rows, each with id, title, colour, pale colour and
     * editable 0, inside one transaction. endTransaction in finally rolls back the delete and any
     * inserts if a step throws before setTransactionSuccessful.
     */
    private void insertColoredDefaultCategories(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            int i = 1;
            String[] params = {
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_0),
                    context.getResources().getColor(ColorRes.pink)+ "",
                    context.getResources().getColor(ColorRes.pink_pale) + "",
                    "0"
            };

            // Because the delete is inside the transaction, a failing insert leaves the previous
            // rows in place.
            db.execSQL("DELETE FROM categories");

            // Colours are packed ARGB ints written as signed decimals, so params {"1", title,
            // pink, pale, "0"} format as 1, "title", pink, pale, 0 with the two colour numbers
            // possibly negative.
            String query = "INSERT INTO categories (_id, title, color, color_pale, editable) values ("
                    + String.format("%s, \"%s\", %s, %s, %s", (Object[]) params) + ");";
            Logger.info("CalendarDBHelper", "INSERT INTO categories (_id, title, color, color_pale, editable) values ("
                    + String.format("%s, \"%s\", %s, %s, %s", (Object[]) params) + ");");
            db.execSQL(query);

            params = new String[]{
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_1),
                    context.getResources().getColor(ColorRes.blue_dark)+ "",
                    context.getResources().getColor(ColorRes.blue_dark_pale) + "",
                    "0"
            };
            query = "INSERT INTO categories (_id, title, color, color_pale, editable) values ("
                    + String.format("%s, \"%s\", %s, %s, %s", (Object[]) params) + ");";
            db.execSQL(query);

            params = new String[]{
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_2),
                    context.getResources().getColor(ColorRes.green)+ "",
                    context.getResources().getColor(ColorRes.green_pale) + "",
                    "0"
            };
            query = "INSERT INTO categories (_id, title, color, color_pale, editable) values ("
                    + String.format("%s, \"%s\", %s, %s, %s", (Object[]) params) + ");";
            db.execSQL(query);

            params = new String[]{
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_3),
                    context.getResources().getColor(ColorRes.orange)+ "",
                    context.getResources().getColor(ColorRes.orange_pale) + "",
                    "0"
            };
            query = "INSERT INTO categories (_id, title, color, color_pale, editable) values ("
                    + String.format("%s, \"%s\", %s, %s, %s", (Object[]) params) + ");";
            db.execSQL(query);

            params = new String[]{
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_4),
                    context.getResources().getColor(ColorRes.blue)+ "",
                    context.getResources().getColor(ColorRes.blue_pale) + "",
                    "0"
            };
            query = "INSERT INTO categories (_id, title, color, color_pale, editable) values ("
                    + String.format("%s, \"%s\", %s, %s, %s", (Object[]) params) + ");";
            db.execSQL(query);

            params = new String[]{
                    (i++) + "",
                    "" + context.getResources().getString(StringIds.default_category_5),
                    context.getResources().getColor(ColorRes.red)+ "",
                    context.getResources().getColor(ColorRes.red_pale) + "",
                    "0"
            };
            query = "INSERT INTO categories (_id, title, color, color_pale, editable) values ("
                    + String.format("%s, \"%s\", %s, %s, %s", (Object[]) params) + ");";
            db.execSQL(query);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        try {
            if (readableDatabase == null || !readableDatabase.isOpen()) {
                try {
                    // Going through super.getWritableDatabase lets SQLiteOpenHelper run onCreate
                    // or onUpgrade when needed; the direct open in the fallback bypasses them.
                    readableDatabase = super.getWritableDatabase();
                } catch (Exception e) {
                    // fall back to opening the database file directly
                    readableDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(databaseName).getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
                }
            }
        }
        catch (Exception e) {
            Logger.logException("CalendarDBHelper", e);
        }

        return readableDatabase;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (writableDatabase == null || !writableDatabase.isOpen()) {
            try {
                writableDatabase = super.getWritableDatabase();
            } catch (Exception e) {
                if (hasExistingDatabaseFile()) {
                    try {
                        writableDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(databaseName).getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
                    } catch (SQLiteException sqliteException) {
                        Logger.debug("CalendarDBHelper", "error open db: " + sqliteException.getMessage());
                    }
                }
            }
        }
        return writableDatabase;
    }

    /**
     * Falls back to the application context when none was given, and reports false when that is
     * also null.
     */
    private boolean hasExistingDatabaseFile() {
        if (context == null) {
            context = OrganizerApp.getContext();
        }
        return context != null && context.getDatabasePath(databaseName).exists();
    }

}
