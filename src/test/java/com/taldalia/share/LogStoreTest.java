/*
 * Checks that SDK trace lines are written to the SDK's SQLite store when the log helper app
 * reports that it is collecting. CollectingDevice registers a HelperState provider under the
 * helper's authority before the SDK's Application starts. The test waits for the store and for the
 * login call's line, then reads the table directly from the database file.
 */
package com.taldalia.share;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taldalia.example.GameRun;
import com.taldalia.sdk.TaldaLiaApplication;
import com.taldalia.sdk.log.db.LogLineDBDao;
import com.taldalia.sdk.log.db.LogLineDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** The log helper app is installed and collecting: the SDK's trace lines land in its SQLite store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LogStoreTest.CollectingDevice.class)
public class LogStoreTest {

    /** The game's Application on a device where the log helper app answers "collecting". */
    public static class CollectingDevice extends TaldaLiaApplication {
        @Override
        public void onCreate() {
            // Registered before super.onCreate, so the provider already answers when the SDK's
            // Application startup queries the helper's authority.
            ShadowContentResolver.registerProviderInternal("com.taldalia.helper.LoggerContentProvider", new HelperState());
            super.onCreate();
        }
    }

    /**
     * A provider standing for the helper app. It answers every query with the same single row and
     * ignores every write.
     */
    public static class HelperState extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row with Id 1 and LogState "collecting", whatever uri, projection or selection
            // is asked for.
            MatrixCursor c = new MatrixCursor(new String[]{"Id", "LogState"});
            c.addRow(new Object[]{1, "collecting"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing and report null or zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void traceLinesLandInTheSqliteStore() {
        // The read-only open in lines() needs the database file to exist. Waiting for isReady
        // keeps the polling below from throwing before the store is created.
        GameRun.idleUntil("the log store to open", () -> LogLineDBDao.getInstance().isReady());
        GameRun.start(true);
        GameRun.idleUntil("the login call's trace line", () -> !lines().isEmpty());
        // Each row is joined as level, tag and message with single spaces, so this checks the
        // first stored row's level, tag and the start of its message.
        assertTrue(lines().get(0).startsWith("I TaldaLia_Track login_invoke"));
    }

    private static List<String> lines() {
        // Resolves the same file name the SDK's helper uses, under the app's database directory.
        String path = RuntimeEnvironment.getApplication().getDatabasePath(LogLineDBHelper.DB_NAME).getPath();
        List<String> out = new ArrayList<>();
        // Opened fresh on each call and closed in finally, so repeated polling from idleUntil sees
        // the latest rows and leaves no handle open.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // ORDER BY id returns the lines in insertion order, so index 0 is the earliest stored
        // line.
        try (Cursor c = db.rawQuery("SELECT level, tag, message FROM " + LogLineDBHelper.TABLE + " ORDER BY id", null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
            }
        } finally {
            db.close();
        }
        return out;
    }
}
