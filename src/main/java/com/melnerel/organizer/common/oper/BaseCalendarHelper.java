package com.melnerel.organizer.common.oper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shared base of the helpers that work on the app's calendar database.
 */
public class BaseCalendarHelper {

    public boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
