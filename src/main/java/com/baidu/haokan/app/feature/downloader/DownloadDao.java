/*
 * Static helpers around download records: a percent calculator, a LitePal query of all
 * DownLoadInfo rows, and thin wrappers that forward to DownloadInfoDao. Several wrappers call a
 * DownloadInfoDao method whose name differs from their own, so go by the delegated call. The four
 * tag-gated wrappers do nothing and return -1 when the tag is null or empty.
 */
package com.baidu.haokan.app.feature.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.feature.downloader.db.DownloadInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DownloadDao {


    /**
     * Rounds to hundredths of a percent, then integer division drops the fraction: 1234 of 5000
     * gives 2468 / 100 = 24. Results are capped at 100. A zero total yields 0 when curSize is also
     * 0, and 100 when curSize is positive.
     */
    public static int calcPercent(long curSize, long totalSize) {
        int percent = Math.round(curSize / (float) totalSize * 10000) / 100;
        return percent > 100 ? 100 : percent;
    }

    public static int updateValues(Context context, ContentValues values, String selection, String[] arrays) {
        return DownloadInfoDao.updateDownloadInfo(context, values, selection, arrays);
    }

    public static int countDownloadInfo(Context context) {
        return DownloadInfoDao.markPausedDownloadsStopped(context);
    }

    public static List<DownLoadInfo> getAllDownloadInfo(Context context) throws SQLException, NullPointerException {
        List<DownLoadInfo> list = new ArrayList<>();
        // Any failure, not only an SQL error, is printed and answered with an empty list.
        try {
            list = DataSupport.findAll(DownLoadInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static int saveDownloadInfo(Context context, String id, long curSize, String url, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return DownloadInfoDao.updateCompleteSize(context, id, curSize, url);
        }
        return -1;
    }

    public static int deleteDownloadInfoByLong(Context context, String id, long curSize, String url, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return DownloadInfoDao.updateFakeCompleteSize(context, id, curSize, url);
        }
        return -1;
    }

    public static int updateDownloadInfo(Context context, String id, String url, long totalSize, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return DownloadInfoDao.updateDownloadState(context, id, url, totalSize);
        }
        return -1;
    }

    public static int deleteDownloadInfo(Context context, String id, String url, long totalSize, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return DownloadInfoDao.updateTotalSize(id, totalSize);
        }
        return -1;
    }
}
