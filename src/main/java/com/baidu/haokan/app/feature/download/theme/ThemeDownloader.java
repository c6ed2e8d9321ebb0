/*
 * Fetches a theme's resource zip into its theme directory, checks the file against the expected
 * MD5, extracts it in place and reports the outcome through DownloadCallback2. The constructor
 * derives the archive name from the theme id and the target directory from the theme. download
 * empties and recreates that directory, hands the URL to DownloadHelper, and in taskEnd posts a
 * Runnable to ThreadManager. That Runnable hashes and unzips the file, and every callback runs
 * inside it.
 */
package com.baidu.haokan.app.feature.download.theme;

import android.text.TextUtils;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskStartEndListener;

import java.io.File;

public class ThemeDownloader {
    public String themeFolder;
    public String zipName;
    public String dir;
    public ThemeItem theme;

    public ThemeDownloader(ThemeItem theme) {
        this.theme = theme;
        // E.g. theme id 12 gives folder name "theme_12" and archive "theme_12.zip".
        this.themeFolder = "theme_" + theme.mThemeId;
        this.zipName = themeFolder + ".zip";
        this.dir = theme.getThemeDir();
    }

    public void download(final DownloadCallback2 callback) {
        // Without a resource URL this returns without invoking the callback at all.
        if (TextUtils.isEmpty(theme.resourcePack)) return;

        // Wiping the folder first matters because unzip skips files that already exist, so stale
        // files from an earlier theme version would otherwise survive.
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        } else {
            FileUtils2.deleteRecursive(folder);
            folder.mkdirs();
        }

        DownloadHelper.startDownload(theme.resourcePack, dir, zipName,
                new DownloadTaskStartEndListener() {

                    @Override
                    public void taskStart(DownloadTask task) {
                    }

                    @Override
                    public void taskEnd(final DownloadTask task, final EndCause cause,
                                        Exception realCause) {
                        // Only a completed download goes on to verification; any other end cause
                        // is reported by its enum name.
                        if (cause == EndCause.COMPLETED) {
                            ThreadManager.getInstance().run(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        File zipFile = new File(task.getFile().getAbsolutePath());
                                        String md5 = FileUtils2.computeMd5(zipFile);
                                        // The expected resourceSign is compared case-sensitively
                                        // with computeMd5's lowercase hex string; on mismatch a
                                        // fixed failure message is sent and nothing is extracted.
                                        if (TextUtils.equals(theme.resourceSign, md5)) {
                                            // unzip deletes the archive once it finishes, so the
                                            // path given to onSuccess names a removed file; the
                                            // extracted content is in dir.
                                            FileUtils2.unzip(zipFile, dir);
                                            if (callback != null) {
                                                callback.onSuccess(theme,
                                                        task.getFile().getAbsolutePath());
                                            }
                                        } else {
                                            if (callback != null) {
                                                callback.onFailure(theme, "下载成功, md5校验失败");
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Catches IOException from unzip and
                                        // IllegalArgumentException from getEntryFile alike,
                                        // passing the exception text to onFailure.
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.onFailure(theme, String.valueOf(e));
                                        }
                                    }
                                }
                            });
                        } else {
                            ThreadManager.getInstance().run(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(theme, cause.name());
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Receives the theme together with the archive path on success, or with an error text on
     * failure.
     */
    public interface DownloadCallback2 {
        void onSuccess(ThemeItem theme, String path);

        void onFailure(ThemeItem theme, String error);
    }

}
