/*
 * Stores each URL's content length and MIME type in the SourceInfo table of an SQLite database,
 * VideoCache.db, at version 1. Rows are found by the "key" column, which holds
 * DiskCacheManager.hashKeyForDisk(url), not by the raw URL. Reads return null when there is no row
 * or when an error occurs. Saves look up the row first, then update it or insert a new one.
 */
package com.baidu.videopreload.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.videopreload.cache.DiskCacheManager;
import com.baidu.videopreload.datasource.factory.ContentInfo;
import com.baidu.videopreload.util.Preconditions;

public class SourceInfoDbHelper extends SQLiteOpenHelper implements SourceInfoStore{

    /**
     * Columns to read; "key" is filtered on but not read back.
     */
    public static final String[] columns = new String[] {
            "_id",
            "url",
            "length",
            "mime"
    };

    public SourceInfoDbHelper(Context context) {
        super(context, "VideoCache.db", null, 1);
        Preconditions.checkNotNull(context);
    }

    /**
     * The key column must use the same hash as the lookups, or saved rows will never be found.
     */
    private ContentValues toContentValues(ContentInfo sourceInfo) {
        ContentValues cv = new ContentValues();
        cv.put("url", sourceInfo.url);
        cv.put("key", DiskCacheManager.hashKeyForDisk(sourceInfo.url));
        cv.put("length", sourceInfo.length);
        cv.put("mime", sourceInfo.mimeType);
        return cv;
    }

    /**
     * The URL comes from the caller and is not read from the row.
     */
    private ContentInfo readSourceInfo(Cursor cursor,String url) {
        ContentInfo sourceInfo = new ContentInfo(url,
                cursor.getLong(cursor.getColumnIndexOrThrow("length")),
                cursor.getString(cursor.getColumnIndexOrThrow("mime")));
        return sourceInfo;
    }

    /**
     * Returns the first matching row; a query error yields null and does not throw.
     */
    @Override
    public ContentInfo getSourceInfo(String url) {
        Preconditions.checkNotNull(url);
        ContentInfo sourceInfo = null;
        Cursor cursor = null;
        try {
            String key = DiskCacheManager.hashKeyForDisk(url);
            cursor = getReadableDatabase().query("SourceInfo", columns,
                    "key=?", new String[] {key}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                sourceInfo = readSourceInfo(cursor,url);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sourceInfo;
    }

    @Override
    public void close2() {
        close();
    }

    /**
     * The lookup and the update use the key of url, while the stored columns come from sourceInfo.
     */
    @Override
    public void saveSourceInfo(String url, ContentInfo sourceInfo) {
        Preconditions.checkNotNullAll(url, sourceInfo);
        boolean alreadySaved = getSourceInfo(url) != null;
        ContentValues cv = toContentValues(sourceInfo);
        if (alreadySaved) {
            String key = DiskCacheManager.hashKeyForDisk(url);
            getWritableDatabase().update("SourceInfo", cv, "key=?",
                    new String[] {key});
        } else {
            getWritableDatabase().insert("SourceInfo", null, cv);
        }
    }

    @Override
    public void deleteSourceInfo(String url) {
        Preconditions.checkNotNull(url);
        getWritableDatabase().delete("SourceInfo", "key=?",
                new String[] {DiskCacheManager.hashKeyForDisk(url)});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key column has no index or unique constraint.
        Preconditions.checkNotNull(db);
        db.execSQL("CREATE TABLE SourceInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,url TEXT NOT NULL,key TEXT NOT NULL,mime TEXT,length INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists, so an upgrade call fails with IllegalStateException.
        throw new IllegalStateException("Should not be called. There is no any migration");
    }

}
