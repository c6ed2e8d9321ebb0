/*
 * Downloads an APK named after a push message into a given directory, then posts a notification
 * that opens the finished file. startDownload records each URL in downloadingUrls so the same URL
 * is not started again while it is pending, and downloadFile hands the work to DownloadHelper. The
 * listener's taskEnd removes the URL whatever the outcome. For a completed download it asks
 * getMimeType for a type and, when one is found, calls showInstallNotification, which builds an
 * ACTION_VIEW PendingIntent for NotificationHelper.
 */
package com.baidu.haokan.union;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.cause.ResumeFailedCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskProgressListener;
import com.baidu.searchbox.bddownload.core.listener.assist.TaskProgressListenerAssist;

import java.io.File;
import java.util.HashSet;

public class ApkDownloader {

    /**
     * URLs whose download has started and not yet ended; entries are removed only in taskEnd.
     */
    private HashSet<String> downloadingUrls = new HashSet<>();

    public void startDownload(final Context context, final String saveDir, PushMessage message) {
        String url = message.mUrl;
        // getName keeps only the last path segment, so a name "a/b" gives "b.apk", and the result
        // always ends in ".apk".
        String filename = new File(message.mName + ".apk").getName();
        // An empty URL or directory does nothing and is not recorded.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(saveDir)) {
            // A repeat request for a URL still in progress is dropped rather than queued.
            if (downloadingUrls.contains(url)) {
                return;
            }
            downloadFile(context, message, url, saveDir, filename);
            downloadingUrls.add(url);
        }
    }

    private void downloadFile(final Context context, final PushMessage pushMessage,
                              final String url, final String saveDir, final String filename) {
      LogUtils.info("DownTask", "downloadFile filename: " + saveDir + "   " + filename);
        String dirPath = "";
        // Guarantees a trailing separator so the directory and file name join directly, e.g.
        // "/sdcard/dl" becomes "/sdcard/dl/".
        if (!saveDir.endsWith(File.separator)) {
            dirPath = saveDir + File.separator;
        } else {
            dirPath = saveDir;
        }
        String apkFileName = filename;
        final String finalDirPath = dirPath;

        DownloadHelper.startDownload(url, dirPath, apkFileName, new DownloadTaskProgressListener() {
            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                LogUtils.info("DownTask", "onUpdate progress: " + currentOffset);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, TaskProgressListenerAssist.Listener1Model model) {
                // Only a completed download leads to a notification; any other cause just frees
                // the URL so a later startDownload can try again.
                if (cause == EndCause.COMPLETED) {
                    try {
                        // The URL is freed before the steps that may throw, so a failure below
                        // still allows a retry.
                        downloadingUrls.remove(url);
                        LogUtils.info("DownTask", "=========onLoad=========");
                        // Because filename always ends in ".apk", this yields the package-archive
                        // type whenever the file exists, and null (no notification) when it does
                        // not.
                        String mime = getMimeType(finalDirPath + filename);
                        if (mime != null) {
                            showInstallNotification(context, pushMessage, task.getFile().getAbsolutePath(), finalDirPath, saveDir, filename, mime);
                        }
                    } catch (Exception e) {
                        LogUtils.info("DownTask", e.toString());
                    }
                } else {
                    downloadingUrls.remove(url);
                }
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
            }

            @Override
            public void taskStart(DownloadTask task, TaskProgressListenerAssist.Listener1Model model) {
            }
        });
    }

    private void showInstallNotification(Context context, PushMessage pushMessage, String absoluteFilePath, String finalDirPath, String saveDir, String filename, String mime) {
        HaokanNotificationInfo info = new HaokanNotificationInfo();
        info.mTitle = pushMessage.notiTitle;
        info.mContentText = pushMessage.notiMessage;
        info.mIconUrl = pushMessage.notiIcon;

        Intent install = new Intent(Intent.ACTION_VIEW);
        // The viewer gets a file URI built from the normalised directory plus the file name, not
        // the task's absolute path.
        String realFilePath = "file://" + finalDirPath + filename;
        Uri uri = Uri.parse(realFilePath);
        install.setDataAndType(uri, mime);
        // Without a task flag the activity could not be started from the non-activity context that
        // fires the PendingIntent.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        LogUtils.info("DownTask", "DownTask ---- install apk : " + filename);
        // Request code 0 with FLAG_UPDATE_CURRENT means an intent matching an earlier one (same
        // action, data and type) reuses and updates that PendingIntent, while a different file URI
        // gives a separate one.
        info.pendingIntent = PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationHelper.showNotification(context, info);
    }

    public static String getMimeType(String fileName) {
        String type = null;
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }

        String fName = file.getName();

        String end = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("aac") || end.equals("ogg")
                || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4") || end.equals("avi")
                || end.equals("flv")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("ico")
                || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("txt") || end.equals("csv")) {
            type = "text/*";
        } else if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("pptx") || end.equals("ppt")) {
            type = "application/vnd.ms-powerpoint";
        } else if (end.equals("docx") || end.equals("doc")) {
            type = "application/msword";
        } else if (end.equals("xlsx") || end.equals("xls")) {
            type = "application/vnd.ms-excel";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }
        return type;
    }

}
