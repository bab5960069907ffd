/*
 * Helpers that let the tests seed and read the app's database through ProjectDatabase, the app's
 * own helper. Each call opens its own connection and closes it through try-with-resources, so no
 * connection stays open between calls or tests.
 */
package fr.veldaria.easyknitcounter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import database.ProjectDatabase;

/**
 * Rows that the tests store and read through the app's own database helper.
 */
final class TestData {

    private TestData() {
    }

    /**
     * The cast fails with ClassCastException if Robolectric runs a different Application class.
     */
    static EasyKnitCounterApp app() {
        return (EasyKnitCounterApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the new row id cast to int. SQLiteDatabase.insert returns -1 on failure, so a failed
     * insert yields -1. The second counter's visibility follows the stopwatch flag.
     */
    static int project(String name, boolean pinned, boolean stopwatchVisible) {
        ContentValues values = new ContentValues();
        values.put("ProjectName", name);
        values.put("HasMultiParts", false);
        values.put("IsPinned", pinned);
        values.put("ProjectType", 0);
        values.put("StopwatchVisible", stopwatchVisible);
        values.put("SecondCounterVisible", stopwatchVisible);
        try (SQLiteDatabase db = new ProjectDatabase(app(), 0).getWritableDatabase()) {
            return (int) db.insert("KnitProject", null, values);
        }
    }

    static void insert(String table, ContentValues values) {
        try (SQLiteDatabase db = new ProjectDatabase(app(), 0).getWritableDatabase()) {
            // The returned row id is not checked, so a failed insert shows up only as missing data
            // later.
            db.insert(table, null, values);
        }
    }

    /** The first column of the first row, or null. */
    static String query(String sql, String... args) {
        try (SQLiteDatabase db = new ProjectDatabase(app(), 0).getReadableDatabase();
                Cursor cursor = db.rawQuery(sql, args)) {
            // An empty result makes moveToFirst false, which gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
