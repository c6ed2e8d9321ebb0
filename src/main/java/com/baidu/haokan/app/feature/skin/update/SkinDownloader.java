/*
 * Downloads a skin zip from SkinInfo.url into one of two directories, then checks its MD5 against
 * SkinInfo.sign and unzips it there. The constructor fixes savePath and storageType once. download
 * clears that directory before the transfer starts. Every finished download, whether it succeeded
 * or not, is reported only through DownloadCallback2, and storageType is passed along so the
 * caller knows which directory now holds the skin.
 */
package com.baidu.haokan.app.feature.skin.update;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.download.theme.FileUtils2;
import com.baidu.haokan.app.feature.skin.settings.SkinPaths;
import com.baidu.haokan.app.feature.skin.settings.SkinSettings;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskStartEndListener;

import java.io.File;

/**
 * 下载skin包，校验md5后解压到本地目录
 */
public class SkinDownloader {
    public SkinInfo skinInfo;
    public String savePath;
    public int storageType;
    public String zipName;

    public SkinDownloader(SkinInfo skinInfo) {
        this.skinInfo = skinInfo;
        savePath = resolveSavePath();
        zipName = "haokanskin.zip";
    }

    /**
     * Also sets storageType as a side effect. A stored type of 1 picks the second directory with
     * storageType 2, while 2 or any other value picks the first with storageType 1, so each
     * download goes to the slot other than the one last recorded.
     */
    private String resolveSavePath() {
        int downloadType = SkinSettings.getDownloadType();
        if (downloadType == 1) {
            storageType = 2;
            return SkinPaths.getSkinTwoDir();
        } else if (downloadType == 2) {
            storageType = 1;
            return SkinPaths.getSkinOneDir();
        } else {
            storageType = 1;
            return SkinPaths.getSkinOneDir();
        }
    }

    /**
     * 下载skin包并保存到本地
     */
    public void download(final DownloadCallback2 callback) {
        // With no URL nothing is downloaded and neither callback method is invoked.
        if (TextUtils.isEmpty(skinInfo.url)) return;
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        } else {
            // An existing directory is wiped and recreated, so the unzip never lands among files
            // from an earlier skin.
            FileUtils2.deleteRecursive(saveDir);
            saveDir.mkdirs();
        }

        DownloadHelper.startDownload(skinInfo.url, savePath, zipName, new DownloadTaskStartEndListener() {
            @Override
            public void taskStart(final DownloadTask task) {

            }

            @Override
            public void taskEnd(final DownloadTask task, final EndCause endCause, final Exception realCause) {
                // Only COMPLETED goes on to verification; any other cause is reported as a failure
                // described by the enum constant's name.
                if (endCause == EndCause.COMPLETED) {
                    // Hashing and unzipping are handed to ThreadManager instead of running inside
                    // the listener callback.
                    ThreadManager.getInstance().run(new Runnable() {
                        @Override
                        public void run() {
                            //校验md5并解压
                            try {
                                File file = new File(task.getFile().getAbsolutePath());
                                String md5 = FileUtils2.computeMd5(file);
                                // On a mismatch the zip is not unzipped and failure is reported.
                                if (TextUtils.equals(skinInfo.sign, md5)) {
                                    FileUtils2.unzip(file, savePath);
                                    if (callback != null) {
                                        // The third argument is the zip file's path, not the unzip
                                        // directory.
                                        callback.onSuccess(skinInfo, storageType, task.getFile().getAbsolutePath());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure(skinInfo, storageType, "下载成功, md5校验失败");
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception from hashing or unzipping becomes a failure
                                // carrying the exception's text.
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onFailure(skinInfo, storageType, e.toString());
                                }
                            }
                        }
                    });
                } else {
                    ThreadManager.getInstance().run(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(skinInfo, storageType, endCause.name());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * type is the downloader's storageType, always 1 or 2.
     */
    public interface DownloadCallback2 {
        void onSuccess(SkinInfo skinInfo, int type, String savePath);

        void onFailure(SkinInfo skinInfo, int type, String errorDescription);
    }
}
