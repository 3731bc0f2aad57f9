/*
 * Defines the log_line schema and the column-name constants that LogLineDBDao uses for every
 * insert and query. SQLiteOpenHelper opens or creates the file on first use.
 */
package com.taldalia.sdk.log.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite file that keeps collected log lines (table log_line).
 */
public class LogLineDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "taldalia_log_line.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE = "log_line";
    public static final String COL_ID = "id";
    public static final String COL_TIME = "time";
    public static final String COL_LEVEL = "level";
    public static final String COL_TAG = "tag";
    public static final String COL_MESSAGE = "message";

    public LogLineDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_TIME + " INTEGER NOT NULL, " + COL_LEVEL + " TEXT, " + COL_TAG + " TEXT, " + COL_MESSAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table along with its lines before creating it again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Drops the previous run's lines; each start collects afresh. */
    public static void deleteDatabase(Context context) {
        // Context.deleteDatabase removes the file and its journal. A helper that is still open on
        // it has to be replaced, which LogLineDBDao.init does by creating a new one.
        context.deleteDatabase(DB_NAME);
    }
}
