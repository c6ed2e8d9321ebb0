/*
 * A subclass supplies the database's name and version, creates its tables, and handles upgrades.
 * Each instance creates one SQLiteOpenHelper lazily and routes its create, upgrade and downgrade
 * callbacks back to the subclass. The insert, update, delete and query methods run through that
 * helper. Opening the database the first time runs onCreate or onUpgrade as the stored version
 * requires.
 */
package com.baidu.rm.api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The base of the log library's database helpers: a subclass names its database and version and
 * makes its tables; reads and writes go through the helper. When the version goes down the
 * tables are dropped (dropTables) and made again.
 */
public abstract class ActivityCollector {
    private final Context mContext;
    private SQLiteOpenHelper mHelper;

    public ActivityCollector(Context context) {
        // Keeps the application context when there is one, so the helper never holds a
        // shorter-lived context such as an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public abstract String getDatabaseName();

    public abstract int getVersion();

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Must drop every table that onCreate makes, because a downgrade runs dropTables and then
     * onCreate on the same database.
     */
    public abstract void dropTables(SQLiteDatabase db);

    public void dropTable(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
    }

    /**
     * Synchronized, so callers on several threads share a single helper. getDatabaseName and
     * getVersion are read only once, when the helper is built.
     */
    private synchronized SQLiteOpenHelper helper() {
        if (mHelper == null) {
            mHelper = new SQLiteOpenHelper(mContext, getDatabaseName(), null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    ActivityCollector.this.onCreate(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    ActivityCollector.this.onUpgrade(db, oldVersion, newVersion);
                }

                // The default SQLiteOpenHelper.onDowngrade throws. Here an older version number
                // instead wipes the tables and builds them again, so all stored rows are lost.
                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    dropTables(db);
                    ActivityCollector.this.onCreate(db);
                }
            };
        }
        return mHelper;
    }

    public SQLiteDatabase getWritableDatabase() {
        // May create or upgrade the database file on the first call, so it can be slow and should
        // stay off the main thread.
        return helper().getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper().getReadableDatabase();
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        // Returns the number of rows changed. update and delete both use the writable database.
        return getWritableDatabase().update(table, values, where, whereArgs);
    }

    public int delete(String table, String where, String[] whereArgs) {
        return getWritableDatabase().delete(table, where, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        // The caller owns the returned cursor and must close it, for example with
        // CursorUtils.closeCursor.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
