/*
 * Counts a user's local_draft rows with a non-empty sub_title in the database file at the given
 * path, opened read-only. Returns the count, or -1 when opening or querying fails; cursor and
 * database are closed either way.
 */
package com.baidu.haokan.app.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.rm.utils.StreamUtils;

public class LocalDraftCounter {

    public static int countLocalDrafts(String userId, String path) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.rawQuery("select ID from local_draft where sub_title != \"\" and user_id = ?",
                    new String[]{String.valueOf(userId)});

            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(cursor);
            StreamUtils.close(db);
        }
        return -1;
    }
}
