/*
 * Creates the single news table that NewsDao reads and writes, at schema version 1.
 */
package com.baidu.haokan.app.feature.setting.newscache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDbHelper extends SQLiteOpenHelper {

    public static String NAME = "news";

    public static int VERSION = 1;
    public NewsDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * The composite primary key on id and uid lets the same message id be cached separately for
     * each user; invalid defaults to 0, the value query filters on.
     */
    public static String createSql = String.format("CREATE TABLE %s(%s INTEGER, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, PRIMARY KEY(%s, %s));", "news", "id", "uid", "type", "invalid", "ext", "id", "uid");

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    /**
     * No migration runs, so raising VERSION leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
