/*
 * Reads and clears the rows of the Trace table through one writable SQLite database, which the
 * class opens on first use and keeps in a static field. loadAll maps every row to a WatchTrace,
 * while clearAll deletes rows and logs any failure instead of throwing.
 */
package com.baidu.haokan.debugtools.fpswatcher.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TraceDao {

    public static SQLiteDatabase database;

    /**
     * Opens the database through TraceDbHelper with the application context on the first call;
     * later calls reuse the same handle.
     */
    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new TraceDbHelper(Application.get(), null).getWritableDatabase();
        }
        return database;
    }

    public static List<WatchTrace> loadAll() {
        SQLiteDatabase database = getDatabase();
        List<WatchTrace> traceList = new ArrayList<>();
        Cursor cursor = database.query("Trace", null, null, null, null, null, null);
        traceList.clear();
        // An empty table makes moveToFirst return false, so the caller gets an empty list rather
        // than null.
        if (cursor.moveToFirst()) {
            do {
                WatchTrace watchTrace = new WatchTrace();
                watchTrace.setId(cursor.getInt(cursor.getColumnIndex("id")));
                watchTrace.setLossTime(cursor.getString(cursor.getColumnIndex("lossTime")));
                watchTrace.setCostTime(cursor.getLong(cursor.getColumnIndex("costTime")));
                watchTrace.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                watchTrace.setTrace(cursor.getString(cursor.getColumnIndex("trace")));
                watchTrace.setIntroTrace(cursor.getString(cursor.getColumnIndex("introTrace")));
                traceList.add(watchTrace);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return traceList;
    }

    public static void clearAll() {
        // Any exception is logged with its message and then swallowed, so callers cannot tell
        // whether the delete ran.
        try {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                db.delete("Trace", "", null);
            }
        } catch (Exception e) {
            LogUtils.info("TraceDao", e.getMessage());
        }
    }

}
