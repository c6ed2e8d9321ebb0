/*
 * Creates and versions the PerformanceTrace SQLite database, which holds the Trace table that
 * TraceDao reads.
 */
package com.baidu.haokan.debugtools.fpswatcher.store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TraceDbHelper extends SQLiteOpenHelper {
    public static int DB_VERSION = 1;

    public TraceDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "PerformanceTrace", factory, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Trace (id integer primary key autoincrement, lossTime text, costTime integer, count integer, introTrace text, trace text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and rebuilds it, so any version change discards every stored
        // trace row.
        db.execSQL("DROP TABLE IF EXISTS Trace");
        onCreate(db);
    }
}
