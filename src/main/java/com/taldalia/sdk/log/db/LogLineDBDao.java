/*
 * A singleton over LogLineDBHelper. init must run before anything is stored; until then insert
 * returns -1 and queryLines returns an empty list. Every method locks the same instance, so init
 * can swap the helper without a concurrent insert or query using the old one.
 */
package com.taldalia.sdk.log.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the log_line table. Values go in as parameters (ContentValues, selection args).
 */
public class LogLineDBDao {

    private static final LogLineDBDao instance = new LogLineDBDao();
    private LogLineDBHelper helper;

    private LogLineDBDao() {
    }

    public static LogLineDBDao getInstance() {
        return instance;
    }

    /**
     * Calling it again closes the old helper and opens a new one, which can follow a freshly
     * deleted file. The application context is preferred, so no Activity is held.
     */
    public synchronized void init(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new LogLineDBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public synchronized boolean isReady() {
        return helper != null;
    }

    /** Row id of the new line, or -1 when the store is not ready or the insert failed. */
    public synchronized long insert(long timeMillis, String level, String tag, String message) {
        if (helper == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(LogLineDBHelper.COL_TIME, timeMillis);
        values.put(LogLineDBHelper.COL_LEVEL, level);
        values.put(LogLineDBHelper.COL_TAG, tag);
        values.put(LogLineDBHelper.COL_MESSAGE, message);
        // A database that fails to open throws here. A row that fails to insert makes
        // SQLiteDatabase.insert return -1 instead.
        return helper.getWritableDatabase().insert(LogLineDBHelper.TABLE, null, values);
    }

    /** Lines written at or after sinceMillis, oldest first, as "time level/tag: message". */
    public synchronized List<String> queryLines(long sinceMillis) {
        List<String> lines = new ArrayList<>();
        if (helper == null) {
            return lines;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(LogLineDBHelper.TABLE,
                new String[]{LogLineDBHelper.COL_TIME, LogLineDBHelper.COL_LEVEL, LogLineDBHelper.COL_TAG, LogLineDBHelper.COL_MESSAGE},
                LogLineDBHelper.COL_TIME + " >= ?", new String[]{String.valueOf(sinceMillis)},
                null, null, LogLineDBHelper.COL_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                lines.add(cursor.getLong(0) + " " + cursor.getString(1) + "/" + cursor.getString(2) + ": " + cursor.getString(3));
            }
        } finally {
            cursor.close();
        }
        return lines;
    }
}
