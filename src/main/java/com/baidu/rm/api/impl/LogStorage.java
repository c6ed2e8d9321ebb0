/*
 * Stores queued log records as key/value rows in one of four tables chosen by log type, through a
 * process-wide singleton that owns the database helper. Records are upserted by timestamp key,
 * read in small batches for upload and deleted by key once sent. Failures are caught and printed,
 * not thrown, so callers see them as a partial or empty result, a false return or a status report.
 */
package com.baidu.rm.api.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.rm.api.LogManager;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.CursorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LogStorage {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile LogStorage instance;
    public LogDatabaseHelper dbHelper;

    /**
     * Type codes shared with LogHandler and LogReporter; getTableName maps each one to a table.
     */
    public static final int REAL_TIME_STREAMING = 2;
    public static final int FEED_TIME_STREAMING = 3;
    public static final int DETAIL_TIME_STREAMING = 4;
    public static final int REAL_ATTR_STREAMING = 1;
    /**
     * 实时推送上报库
     */
    public static final String REAL_TABLE_NAME = "thunder_real_log_time";
    /**
     * 详情页面展现上报库
     */
    public static final String DETAIL_TABLE_NAME = "thunder_show_detail_log";
    /**
     * 非实时推送上报库
     */
    public static final String FEED_TABLE_NAME = "thunder_show_feed_log";
    /**
     * 属性上报库
     */
    public static final String ATTR_TABLE_NAME = "log_event_list";

    public static LogStorage getInstance() {
        if (instance == null) {
            synchronized (LogStorage.class) {
                if (instance == null) {
                    instance = new LogStorage();
                }
            }
        }
        return instance;
    }

    private LogStorage() {
        Context context = AppContext.get();
        dbHelper = new LogDatabaseHelper(context);
    }

    /**
     * Returns at most 20 rows, or 1 for REAL_TIME_STREAMING, from a query with no ordering clause,
     * so which rows come back is up to the database. The result is never null; after an exception
     * it holds the rows read before the failure.
     */
    public Map<String, String> loadLogs(int type) {
        Cursor cursor = null;
        //查询行数
        int max = 20;
        if (type == REAL_TIME_STREAMING) {
            max = 1;
        }

        Map<String, String> results = new HashMap<String, String>();
        try {
            String tableName = getTableName(type);
            cursor = dbHelper.query(tableName, null, null, null, null, null, null);
            if (cursor != null) {
                final int keyColumnIndex = cursor.getColumnIndex("key");
                final int logDataColumnIndex = cursor.getColumnIndex("value");
                int num = 0;
                while (cursor.moveToNext()) {
                    results.put(cursor.getString(keyColumnIndex), cursor.getString(logDataColumnIndex));
                    num++;
                    if (num >= max) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            logError(e, "qad", null);
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return results;
    }

    /**
     * Inserts when no value is found under key and updates the value otherwise. queryValue also
     * returns null on a query error, so such an error leads to an insert, which the UNIQUE key
     * column rejects if the row already exists.
     */
    public void upsertLog(int type, String key, String value) {
        String tableName = getTableName(type);
        String p = queryValue(tableName, key);
        boolean isSucceed = false;
        try {
            //如果旧数据不存在就保存，增加在数据库中记录的条数
            if (p == null) {
                ContentValues values = new ContentValues();
                values.put("key", key);
                values.put("value", value);
                long rowId = dbHelper.insert(tableName, null, values);
                isSucceed = rowId > 0;
                if (!isSucceed) {
                    logError(null, "adv", "insert" + key);
                }
            } else {
                String whereCause = "key=?";
                ContentValues cvs = new ContentValues();
                cvs.put("value", value);
                int rowId = dbHelper.update(tableName, cvs, whereCause, new String[]{key});
                isSucceed = rowId > 0;
                if (!isSucceed) {
                    logError(null, "adv", "update" + key);
                }
            }
        } catch (Exception e) {
            logError(e, "adv", key);
        }
    }

    /**
     * A null or empty key list does nothing. Each key whose row could not be deleted reports
     * status 2 through the config, so five missing keys give five reports.
     */
    public void deleteLogs(int type, ArrayList<String> keys) {
        if (keys == null || keys.size() < 1) {
            return;
        }
        String tableName = getTableName(type);
        for (String key : keys) {
            if (!deleteRow(tableName, key)) {
                LogManager.getConfig().reportStatus(2, null);
            }
        }
    }

    /**
     * True only when at least one row matched; a missing key or an exception gives false.
     */
    private boolean deleteRow(String tableName, String key) {
        String whereCause = "key=?";
        boolean isSucceed = false;
        try {
            int rowId = dbHelper.delete(tableName, whereCause, new String[]{key});
            isSucceed = rowId > 0;
            if (!isSucceed) {
                logError(null, "rmv", "del" + key);
            }
        } catch (Exception e) {
            logError(e, "rmv", key);
        }
        return isSucceed;
    }

    /**
     * Prints the stack trace only when an exception is given; a call with a null exception
     * produces no output.
     */
    private void logError(Exception e, String errorCode, String whichThrow) {
        if (e != null) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                e.printStackTrace();
            } else {
                e.printStackTrace();
            }
        }
    }

    private String queryValue(String tableName, String key) {
        Cursor cursor = null;
        String dbValue = null;
        try {
            String selection = "key=?";
            cursor = dbHelper.query(tableName, null, selection, new String[]{key}, null, null, null);
            // moveToFirst already fails on an empty cursor, so a value is read only when the key
            // exists.
            if (cursor != null
                    && cursor.moveToFirst()
                    && cursor.getCount() > 0) {
                dbValue = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            logError(e, "gtv", key);
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return dbValue;
    }

    /**
     * Every type other than 2, 3 and 4, including REAL_ATTR_STREAMING and any unknown code, maps
     * to log_event_list.
     */
    public static String getTableName(int type) {
        String tableName = ATTR_TABLE_NAME;
        if (type == REAL_TIME_STREAMING) {
            tableName = REAL_TABLE_NAME;
        } else if (type == FEED_TIME_STREAMING) {
            tableName = FEED_TABLE_NAME;
        } else if (type == DETAIL_TIME_STREAMING) {
            tableName = DETAIL_TABLE_NAME;
        }
        return tableName;
    }

}
