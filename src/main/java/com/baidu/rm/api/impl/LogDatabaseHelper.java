/*
 * Defines the SQLite schema behind the log queue: four identical key/value tables, one per log
 * type, created together on first open and dropped together. When the config enables multi-process
 * mode, the database file name depends on the calling process, so each non-main process gets its
 * own file and processes do not write into the same tables.
 */
package com.baidu.rm.api.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.rm.api.LogManager;
import com.baidu.rm.api.db.ActivityCollector;
import com.baidu.rm.utils.AppConfig2;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;

public class LogDatabaseHelper extends ActivityCollector {

    private static final int DATABASE_VERSION = 1;

    public LogDatabaseHelper(Context context) {
        super(context);
    }

    @Override
    public String getDatabaseName() {
        // The plain name is used in single-process mode, when the process name is unknown, or in
        // the main process. Otherwise the package prefix is stripped and the remainder prepended:
        // package com.example.app with process com.example.app:push yields pushhklog.db. A process
        // name that does not start with the package plus a colon is prepended whole.
        String databaseName="hklog.db";
        Context context = AppContext.get();
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            packageName = "com.baidu.haokan";
        }
        String processName = AppConfig2.getCurrentProcessName(context);
        if (!LogManager.getConfig().isMultiProcess()){
            LogUtils.d("LogDataBaseHelper","create log db name: " + databaseName + ", process:" + processName);
            return databaseName;
        }
        if (TextUtils.isEmpty(processName)) {
            LogUtils.d("LogDataBaseHelper","create log db name: " + databaseName + ", process:" + processName);
            return databaseName;
        }
        if (processName.equals(packageName)) {
            LogUtils.d("LogDataBaseHelper","create log db name: " + databaseName + ", process:" + processName);
            return databaseName;
        }
        String processPrefix = processName.replace(packageName + ":", "");
        StringBuilder b = new StringBuilder();
        b.append(processPrefix);
        b.append(databaseName);
        databaseName = b.toString();
        LogUtils.d("LogDataBaseHelper","create log db name: " + databaseName + ", process:" + processName);
        return databaseName;
    }

    public static String createTableSql(String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName);
        // The key column is UNIQUE NOT NULL, so each timestamp key maps to one row and lookups,
        // updates and deletes by key reach at most one row.
        sb.append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("key TEXT UNIQUE NOT NULL,");
        sb.append("value TEXT");
        sb.append(")");
        return sb.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql(LogStorage.REAL_TABLE_NAME));
        db.execSQL(createTableSql(LogStorage.DETAIL_TABLE_NAME));
        db.execSQL(createTableSql(LogStorage.FEED_TABLE_NAME));
        db.execSQL(createTableSql(LogStorage.ATTR_TABLE_NAME));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int version) {

    }

    @Override
    public int getVersion() {
        return DATABASE_VERSION;
    }

    @Override
    public void dropTables(SQLiteDatabase db) {
        String[] tables = {LogStorage.REAL_TABLE_NAME, LogStorage.DETAIL_TABLE_NAME, LogStorage.FEED_TABLE_NAME, LogStorage.ATTR_TABLE_NAME};
        for (String table : tables) {
            dropTable(db, table);
        }
    }
}
