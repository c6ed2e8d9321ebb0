/*
 * Writes single fields of DownLoadInfo rows through LitePal's DataSupport.updateAll, where the
 * ContentValues keys are the DownLoadInfo column names. Most writers match rows by mDownLoadId;
 * the bulk state change matches on the current state instead. Each writer runs one update,
 * swallows any exception and returns 0 in every case, so a caller cannot learn from the result
 * whether a row was found or the write failed.
 */
package com.baidu.haokan.app.feature.downloader.db;

import android.content.ContentValues;
import android.content.Context;

import com.baidu.haokan.DownLoadInfo;

import org.litepal.crud.DataSupport;

public class DownloadInfoDao {
    public static int updateDownloadInfo(final Context context, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }

    /**
     * Writes the downloaded byte count and the serialized per-thread progress in one update, so a
     * reader never sees one without the other for that download id.
     */
    public static int updateCompleteSize(final Context context, final String downloadId, final long completeSize, final String threadInfos) {
        try {
            ContentValues values = new ContentValues();
            values.put("mCompleteSize", Long.valueOf(completeSize));
            values.put("mDownLoadTheradInfos", threadInfos);
            DataSupport.updateAll(DownLoadInfo.class, values, "mDownLoadId = ? ", downloadId);
        }catch (Exception e){ }
        return 0;
    }

    //FakeCompleteSize
    public static int updateFakeCompleteSize(final Context context, final String downloadId, final long fakeCompleteSize,  final String threadInfo) {
        // Mirrors updateCompleteSize but on the separate fake-size columns, leaving mCompleteSize
        // and mDownLoadTheradInfos untouched.
        try {
            ContentValues values = new ContentValues();
            values.put("mFakeCompleteSize", Long.valueOf(fakeCompleteSize));
            values.put("mFakeDownLoadThreadInfo", threadInfo);
            DataSupport.updateAll(DownLoadInfo.class, values, "mDownLoadId = ? ", downloadId);
        }catch (Exception e){ }
        return 0;
    }

    //mDownLoadId,  downloadPath
    public static int updateLocalPath(final String downloadId, final String downloadPath) {
        try {
            ContentValues values = new ContentValues();
            values.put("localPath", downloadPath);
            DataSupport.updateAll(DownLoadInfo.class, values, "mDownLoadId = ? ", downloadId);
        }catch (Exception e){ }
        return 0;
    }

    //mDownLoadId,  mTotalSize
    public static int updateTotalSize(final String downloadId, final long mTotalSize) {
        // The size is boxed as a Long so LitePal stores it in the long column; an id matching no
        // row changes nothing and still returns 0.
        try {
            ContentValues values = new ContentValues();
            values.put("mTotalSize", Long.valueOf(mTotalSize));
            DataSupport.updateAll(DownLoadInfo.class, values, "mDownLoadId = ? ", downloadId);
        }catch (Exception e){ }
        return 0;
    }


    public static int updateDownloadState(final Context context, final String downloadId, final String info, final long downloadState) {
        try {
            ContentValues values = new ContentValues();
            values.put("mDownLoadState", Long.valueOf(downloadState));
            // Only state 4 also stamps mDownLoadCompletime; any other state keeps the earlier
            // completion time, while mDownloadUpdateTime is refreshed on every call.
            if (4L == downloadState) {
                values.put("mDownLoadCompletime", System.currentTimeMillis());
            }
            values.put("mDownloadUpdateTime", Long.valueOf(System.currentTimeMillis()));

            DataSupport.updateAll(DownLoadInfo.class, values, "mDownLoadId = ? ", downloadId);

        }catch (Exception e){ }
        return 0;
    }

    public static int markPausedDownloadsStopped(final Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("mDownLoadState", 3);
            // In LitePal's varargs form the first element is the where clause and the rest are its
            // bound values, so every row with mDownLoadState 2 is set to 3, whatever its download
            // id.
            String[] args={"mDownLoadState = ? ", "2"};
            DataSupport.updateAll(DownLoadInfo.class, values, args);
        }catch (Exception e){ }
        return 0;
    }
}
