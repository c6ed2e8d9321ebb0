package com.baidu.haokan.app.feature.downloader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

import java.io.File;

/**
 * What the screens ask of the video downloads: whether a video is downloaded already, whether a
 * downloaded file is still there, the file's uri for other apps, and the album entry of a saved
 * video. Downloads themselves run in DownloadManager2.
 */
public class DownloadHelper {
    public static final int REQUEST_STORAGE_PERMISSION = 100;

    /**
     * Loads the download list, so that the download center and the "downloaded" marks see it.
     */
    public static void init() {
        DownloadManager2.getInstance().getDownloadList(false);
    }

    /**
     * True when the video is downloaded already (downloads are kept under the video's url); the
     * user is told so and no download starts.
     */
    public static boolean isDownloaded(String url, String vid, String source, String downloadStyle, String downloadType) {
        if (!TextUtils.isEmpty(url) && DownloadManager2.getInstance().isDownloaded(url)) {
            MToast.showToastMessage(R.string.download_already_downloaded);
            return true;
        }
        return false;
    }

    /**
     * True when the download id's file is still where it was saved.
     */
    public static boolean isDownloadFileValid(Context context, String downloadId, String title, String type) {
        DownLoadInfo info = DownloadManager2.getInstance().findDownloadInfo(downloadId);
        return info != null && !TextUtils.isEmpty(info.getLocalPath()) && new File(info.getLocalPath()).isFile();
    }

    /**
     * A file that was left empty by a broken download is removed, so it is fetched again.
     */
    public static void checkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isFile() && file.length() == 0) {
            file.delete();
        }
    }

    /**
     * The storage permission asked before a download: granted, the download goes on.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            return;
        }
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DownloadManager2.getInstance().startDownloadWithLogin(activity);
        } else {
            MToast.showToastMessage(R.string.download_need_storage_permission);
        }
    }

    /**
     * A uri other apps may read the file by.
     */
    public static Uri getFileUri(Context context, String path) {
        File file = new File(path);
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".imagepicker.fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * Has the media scanner list the file, so it shows in the album.
     */
    public static void refreshAlbum(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        Application.get().sendBroadcast(intent);
    }

    public static void onVideoDownloaded(String path) {
        refreshAlbum(path);
    }

    /**
     * Opens the system installer for a downloaded apk.
     */
    public static void installApk(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(context, path), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MToast.showToastMessage(R.string.download_install_failed);
        }
    }
}
