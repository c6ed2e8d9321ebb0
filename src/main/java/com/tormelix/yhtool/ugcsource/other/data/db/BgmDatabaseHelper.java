/*
 * Stores the background-music history in the bgm_history table of ugc_bgm.db, one row per
 * music_id. tryLoad() opens the database and reports whether it is open. While it is closed, the
 * query, insert, update, delete and checkLimit methods return an empty list, -1 or false instead
 * of touching it. Each written row gets the current time, and queries sort by that time, newest
 * first. Callers group writes with beginTransaction(), setTransactionSuccessful() and
 * endTransaction(), which use db without checking it.
 */
package com.tormelix.yhtool.ugcsource.other.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's history of used background music: one SQLite row per music id, newest first by
 * its time. tryLoad() opens it; the music lists write through a transaction.
 */
public class BgmDatabaseHelper {
    private static final String TABLE = "bgm_history";
    private static BgmDatabaseHelper instance;
    private SQLiteDatabase db;

    public static synchronized BgmDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new BgmDatabaseHelper();
        }
        return instance;
    }

    /**
     * Repeated calls are cheap: an open database returns true at once. Any RuntimeException while
     * creating or opening leaves db null, so the method returns false instead of throwing.
     */
    public synchronized boolean tryLoad(Context context) {
        if (isOpen()) return true;
        if (context == null) return false;
        try {
            db = new SQLiteOpenHelper(context.getApplicationContext(), "ugc_bgm.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase d) {
                    // The column order here fixes the cursor indexes 0 to 6 that query() reads by
                    // position, so any added or reordered column must be matched there.
                    d.execSQL("CREATE TABLE " + TABLE + " (music_id INTEGER PRIMARY KEY, title TEXT,"
                            + " music_url TEXT, icon_url TEXT, singer TEXT, duration INTEGER, time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        } catch (RuntimeException e) {
            db = null;
        }
        return isOpen();
    }

    /**
     * Unlike isOpen(), this does not check db.isOpen(), only that tryLoad() produced a database.
     */
    public boolean isInitialized() {
        return db != null;
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    public boolean isBusy() {
        // True between beginTransaction() and endTransaction() on this connection.
        return isOpen() && db.inTransaction();
    }

    public synchronized void close() {
        // Nulling db makes the next tryLoad() build a new open helper instead of returning the
        // closed one.
        if (db != null) db.close();
        db = null;
    }

    /**
     * These three dereference db without a check, so before a successful tryLoad() they throw
     * NullPointerException.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public List<BGMModel> queryByMusicId(String musicId) {
        return query("music_id = ?", new String[]{musicId});
    }

    public List<BGMModel> queryAll() {
        return query(null, null);
    }

    private List<BGMModel> query(String where, String[] args) {
        List<BGMModel> list = new ArrayList<>();
        if (!isOpen()) return list;
        // A null projection returns all columns in table order, which the positional getters below
        // rely on. try-with-resources closes the cursor even if a getter throws.
        try (Cursor c = db.query(TABLE, null, where, args, null, null, "time DESC")) {
            while (c.moveToNext()) {
                BGMModel m = new BGMModel();
                m.setMusic_id(c.getLong(0));
                m.setTitle(c.getString(1));
                m.setMusic_url(c.getString(2));
                m.setIcon_url(c.getString(3));
                m.setSinger(c.getString(4));
                m.setDuration(c.getInt(5));
                m.setTime(c.getLong(6));
                list.add(m);
            }
        }
        return list;
    }

    private ContentValues values(BGMModel m) {
        ContentValues v = new ContentValues();
        v.put("music_id", m.getMusic_id());
        v.put("title", m.getTitle());
        v.put("music_url", m.getMusic_url());
        v.put("icon_url", m.getIcon_url());
        v.put("singer", m.getSinger());
        v.put("duration", m.getDuration());
        // The stored time is always now, not the model's time, so update() also moves a row to the
        // top of the time DESC order.
        v.put("time", System.currentTimeMillis());
        return v;
    }

    /** Returns the row id, -1 on failure. */
    public long insert(BGMModel model) {
        // A music_id already in the table breaks the primary key, so SQLiteDatabase.insert returns
        // -1; update() handles an existing id.
        return isOpen() ? db.insert(TABLE, null, values(model)) : -1;
    }

    /** Returns the count of rows changed, -1 when closed. */
    public long update(BGMModel model) {
        return isOpen() ? db.update(TABLE, values(model), "music_id = ?",
                new String[]{String.valueOf(model.getMusic_id())}) : -1;
    }

    /** Returns the count of rows deleted (by music id), -1 when closed. */
    public int delete(BGMModel model) {
        return isOpen() ? db.delete(TABLE, "music_id = ?", new String[]{String.valueOf(model.getMusic_id())}) : -1;
    }

    /** Drops the oldest rows so that fewer than max remain; false when closed. */
    public boolean checkLimit(int max) {
        if (!isOpen()) return false;
        // Keeps the max-1 newest rows by time: max 20 leaves 19, and a max of 1 or less binds
        // LIMIT 0 and empties the table.
        db.execSQL("DELETE FROM " + TABLE + " WHERE music_id NOT IN (SELECT music_id FROM " + TABLE
                + " ORDER BY time DESC LIMIT ?)", new Object[]{Math.max(0, max - 1)});
        return true;
    }
}
