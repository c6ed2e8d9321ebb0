/*
 * Content provider used through call() to pass crash records from other processes into
 * CrashRecords. Its data operations are empty: query, insert and getType return null, and delete
 * and update return 0.
 */
package com.baidu.haokan.crashhandler;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.haokan.net.GsonUtil;

/**
 * 统计crash info
 * call方式调用，进程间通信
 */
public class CrashProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only "crash_call" is handled here. The "crash_info" extra is parsed as a CrashInfo and
        // recorded; missing extras or a null parse result are skipped, and the caller always gets
        // null back. Other method names fall through to the base implementation.
        if ("crash_call".equals(method)) {
            if (extras != null) {
                String json = extras.getString("crash_info");
                CrashInfo crashInfo = GsonUtil.fromJson(json, CrashInfo.class);
                if (crashInfo != null) {
                    CrashRecords.recordCrash(crashInfo);
                }
            }
            return null;
        }
        return super.call(method, arg, extras);
    }
}
