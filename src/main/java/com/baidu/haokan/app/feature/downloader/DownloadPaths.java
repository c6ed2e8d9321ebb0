/*
 * Maps a download type string to the folder where files of that type are stored, each a subfolder
 * of StorageUtils2.getFilePath(). Both methods share the same apk, novel, app, game and other
 * folders. They differ only for videos: getDownloadDirWithCamera puts these in the device camera
 * folder on external storage instead of the video subfolder.
 */
package com.baidu.haokan.app.feature.downloader;

import android.os.Build;
import android.os.Environment;

import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;

public class DownloadPaths {
    public static String getDownloadDir(String type) {
        if ("download_video_type".equals(type)) {
            return StorageUtils2.getFilePath() + File.separator + "video";
        } else if ("download_apk_type".equals(type)) {
            return StorageUtils2.getFilePath() + File.separator + "apk";
        } else if ("download_novel_type".equals(type) || "new_download_novel_type".equals(type)) {
            return StorageUtils2.getFilePath() + File.separator + "novel";
        } else if ("download_app_type".equals(type)) {
            return StorageUtils2.getFilePath() + File.separator + "app";
        } else if ("download_game_type".equals(type)) {
            return StorageUtils2.getFilePath() + File.separator + "game";
        } else {
            return StorageUtils2.getFilePath() + File.separator + "other";
        }
    }

    public static String getDownloadDirWithCamera(String type) {
        if ("download_video_type".equals(type)) {
            String path = Environment.getExternalStorageDirectory() + File.separator + "DCIM/Camera";
            // On devices that NotchUtils reports as type 5 and that run below Android 7.0 (API N),
            // a differently named camera folder is used.
            if (NotchUtils.getDeviceType() == 5 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                path = Environment.getExternalStorageDirectory() + File.separator + "相机";
            }
            return path;
        } else if ("download_apk_type".equals(type)) {
            return StorageUtils2.getFilePath() + File.separator + "apk";
        } else if ("download_novel_type".equals(type) || "new_download_novel_type".equals(type)) {
            return StorageUtils2.getFilePath() + File.separator + "novel";
        } else if ("download_app_type".equals(type)) {
            return StorageUtils2.getFilePath() + File.separator + "app";
        } else if ("download_game_type".equals(type)) {
            return StorageUtils2.getFilePath() + File.separator + "game";
        } else {
            return StorageUtils2.getFilePath() + File.separator + "other";
        }
    }
}
