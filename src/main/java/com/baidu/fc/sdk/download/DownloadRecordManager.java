/*
 * Singleton list of download requests, used to pick one record to act on. add appends a request
 * built from a title and URL, and remove and updateState find a record by package name.
 * pickActiveRecord walks the list from newest to oldest and checks install state on the device. It
 * drops the installed records it passes, then returns the newest installed record whose app has no
 * Android/data folder yet, or else the newest failed record.
 */
package com.baidu.fc.sdk.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.DownloadRequest;

import java.io.File;
import java.util.ArrayList;

/**
 * 维护下载队列
 *
 * 该模块主要用来记录下载对象.
 */
public class DownloadRecordManager {

    private static final class SingletonHolder {
        public static final DownloadRecordManager instance = new DownloadRecordManager();
    }

    public static DownloadRecordManager getInstance() {
        return DownloadRecordManager.SingletonHolder.instance;
    }

    private DownloadRecordManager() {
    }

    public final ArrayList<DownloadRequest> records = new ArrayList<>();

    /**
     * Nothing is added when there is no context or when no destination file name can be derived
     * from the title.
     */
    public void add(String title, String description, String url) {
        Context context = AdEnvironment.instance.get().getContext();
        String distFileName = ApkInstaller2.getDistFileName(context, title);
        if (context == null || TextUtils.isEmpty(distFileName)) {
            return;
        }

        DownloadRequest request = new DownloadRequest(1, title,
                description, distFileName, url);
        AdCollectionUtils.addItem(records, request);
    }

    /**
     * Compares the argument with each record's package name and removes only the first match; with
     * no match, the list is unchanged.
     */
    public void remove(String url) {
        DownloadRequest request = null;
        for (DownloadRequest r : records) {
            if (TextUtils.equals(url, r.getPackageName())) {
                request = r;
                break;
            }
        }

        if (request == null){
            return;
        }

        AdCollectionUtils.removeItem(records, request);
    }

    /**
     * Sets only the first record with this package name to type 2, the type pickActiveRecord gives
     * installed records.
     */
    public void updateState(String packageName) {
        for (DownloadRequest r : records) {
            if (TextUtils.equals(packageName, r.getPackageName())) {
                r.setType(2);
                break;
            }
        }
    }

    public DownloadRequest pickActiveRecord() {
        Context context = AdEnvironment.instance.get().getContext();
        if (context == null) {
            return null;
        }

        ArrayList<DownloadRequest> installedRecords = new ArrayList<>();
        DownloadRequest installedDownloadRequest = null;
        DownloadRequest failedDownloadRequest = null;
        // Scans by index from the end of the list. Removals wait until after the loop so the
        // indexes stay valid.
        for (int i = AdCollectionUtils.sizeOf(records) - 1; i >=0; i--) {
            DownloadRequest record = AdCollectionUtils.getItem(records, i);
            if (record == null) {
                continue;
            }

            String packageName = record.getPackageName();
            boolean isAppInstalled = ApkInstaller2.isAppInstalled(context, packageName);
            boolean isGenerateData = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/" + packageName).exists();
            if (isAppInstalled) {
                // Installed with no Android/data folder on external storage: this record wins and
                // the scan stops, so older records are not checked.
                if (!isGenerateData) {
                    record.setType(2);
                    installedDownloadRequest = record;
                    AdCollectionUtils.addItem(installedRecords, record);
                    break;
                }

                AdCollectionUtils.addItem(installedRecords, record);
            } else {
                // Only the newest record whose type is neither 0 nor 2 is kept as the failed
                // candidate.
                if (record.getType() != 0
                        && 2 != record.getType()
                        && failedDownloadRequest == null) {
                    /* 下载失败/安装失败的任务 */
                    record.setType(1);
                    failedDownloadRequest = record;
                }
            }
        }

        // 遍历完成后统一删除
        AdCollectionUtils.removeAllItems(records, installedRecords);

        // Example: in [A, B, C], C is installed with data, B is not installed and has type 1, and
        // A is installed without data. C and A are removed, and A is returned.
        if (installedDownloadRequest != null){
            return installedDownloadRequest;
        }

        if (failedDownloadRequest != null){
            return failedDownloadRequest;
        }

        return null;
    }

}
