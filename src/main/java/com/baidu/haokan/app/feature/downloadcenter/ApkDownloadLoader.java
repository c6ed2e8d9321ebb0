/*
 * Reads the download manager's list, keeps only its apk-type entries and returns them through the
 * callback, on whatever thread runs it. Entries in state 4 get extra checks: one is kept only when
 * its apk file is on disk or its package is installed, and only the first such entry per package
 * survives. Every other state-4 entry is queued for async deletion and left out. After filtering,
 * any waiting apk tasks are started and the callback receives the surviving entries in their
 * original order.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class ApkDownloadLoader implements Runnable {

    public interface ResultCallback {
        public void onLoaded(ArrayList<DownLoadInfo> list);
    }

    /**
     * May be null; run then still filters, deletes and starts waiting tasks, but reports nothing.
     */
    public ResultCallback callback;

    public ApkDownloadLoader(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<DownLoadInfo> downloadList = DownloadManager2.getInstance().getDownloadList(true);

        // Entries of other download types are left out here but never deleted.
        final ArrayList<DownLoadInfo> fixedList = new ArrayList<>();
        // Packages kept so far among state-4 entries. Example: entries A, A both present keeps the
        // first and deletes the second; if the first A's apk is gone, it is deleted and the second
        // is kept.
        List<String> pkglist = new ArrayList<>();
        if (downloadList != null && downloadList.size() > 0) {
            for (int i = 0; i < downloadList.size(); i++) {
                DownLoadInfo info = downloadList.get(i);
                if ("download_apk_type".equals(info.getmDownLoadType())) {
                    // Entries in any other state skip these checks and are always kept.
                    if (info.getDownLoadState() == 4) {
                        boolean isApkExist;
                        // Either test is enough, so an installed app whose apk file was removed is
                        // still kept.
                        isApkExist = ApkUtils.apkIsExist(info.getLocalPath())
                                || PackageUtils.isAppInstalled(AppContext.get(), info.getPackageName());
                        // The package is recorded only when the apk exists, so a later entry
                        // for the same package is deleted. List order decides which one survives.
                        boolean isAlreayExist = pkglist.contains(info.getPackageName());
                        if (!isAlreayExist && isApkExist) {
                            pkglist.add(info.getPackageName());
                        }
                        // completed downloads whose apk is gone or whose package is a duplicate are removed
                        if (!isApkExist || isAlreayExist) {
                            // Deletion runs asynchronously, so the task may still exist when the
                            // callback fires; the continue keeps it out of fixedList.
                            DownloadManager2.getInstance().deleteTaskAsync("download_apk_type", info.getDownLoadId(), info.getLocalPath(), null);
                            continue;
                        }
                    }
                    fixedList.add(info);
                }
            }
        }

        // Tested against the unfiltered list, so waiting tasks start even when every entry was
        // removed, and only after the deletions above were queued.
        if (downloadList != null && downloadList.size() > 0) {
            DownloadManager2.getInstance().runWaitingTask("download_apk_type");
        }

        // Receives an empty list, never null, when nothing survives.
        if (callback != null) {
            callback.onLoaded(fixedList);
        }
    }
}
