/*
 * Keeps search queries in a SQLite table keyed by the trimmed query, with a type and the time of
 * the last search. saveSearch upserts a query with the current time and then prunes everything
 * outside the MAX_COUNT newest. The read methods sort by time descending, so callers see the
 * latest searches first. All methods share one lazily created open helper behind db().
 */
package com.baidu.haokan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.entity.SearchHistoryEntity;

import java.util.ArrayList;

/**
 * The search history: each searched query once, newest first, at most MAX_COUNT of them, in the
 * "search_history" database.
 */
public class SearchHistoryDao {
    public static final int MAX_COUNT = 20;
    private static final String TABLE = "search_history";

    /**
     * Created on first use with the application context and reused by every call. The database
     * file has the same name as the table.
     */
    private static Helper sHelper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, TABLE, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE search_history(query TEXT PRIMARY KEY, type INTEGER DEFAULT 0, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            sHelper = new Helper(Application.get());
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Puts the query first; the oldest entries beyond MAX_COUNT are dropped. Empty queries are
     * not kept.
     */
    public static void saveSearch(String query) {
        // Whitespace-only queries are dropped too, since the stored key is the trimmed text.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        }
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        values.put("query", query.trim());
        values.put("type", SearchHistoryEntity.TYPE_NORMAL);
        values.put("time", System.currentTimeMillis());
        // The query is the primary key, so searching an old query again replaces its row with a
        // new time and moves it to the front instead of adding a duplicate.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Keeps only the MAX_COUNT newest rows. Example: with 20 rows, a new query makes 21 and
        // the oldest is deleted; repeating an existing query leaves 20.
        db.execSQL("DELETE FROM search_history WHERE query NOT IN (SELECT query FROM search_history ORDER BY time DESC LIMIT ?)",
                new Object[]{MAX_COUNT});
    }

    public static void clearSearch() {
        db().delete(TABLE, null, null);
    }

    /**
     * The history, newest first; with clear it is deleted first, so the answer is empty.
     */
    public static ArrayList<SearchHistoryEntity> getSearchHistory(boolean clear) {
        if (clear) {
            clearSearch();
        }
        return query(null, null, MAX_COUNT);
    }

    /**
     * The history entries that contain the typed text, newest first.
     */
    public static ArrayList<SearchHistoryEntity> searchHistoryByQuery(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        // Backslash is escaped before % and _ so those escapes are not escaped a second time.
        // Typed text therefore matches literally: for example, 50% becomes the pattern %50\%% and
        // does not match 500.
        return query("query LIKE ? ESCAPE '\\'", new String[]{"%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"}, MAX_COUNT);
    }

    private static ArrayList<SearchHistoryEntity> query(String where, String[] args, int limit) {
        ArrayList<SearchHistoryEntity> list = new ArrayList<>();
        // Columns are read below by their position in this projection.
        Cursor cursor = db().query(TABLE, new String[]{"query", "type", "time"}, where, args, null, null, "time DESC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                SearchHistoryEntity entity = new SearchHistoryEntity();
                entity.searchQuery = cursor.getString(0);
                entity.type = cursor.getInt(1);
                entity.time = cursor.getLong(2);
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
