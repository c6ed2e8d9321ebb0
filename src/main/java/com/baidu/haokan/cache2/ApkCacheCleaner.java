/*
 * Frees disk space by deleting downloaded APK files and returns the number of bytes freed. Each
 * file's size is read before it is deleted and is added only when the delete succeeds, so the
 * totals count just the files actually removed. In the cache "apk" directory, every file matching
 * one name pattern is deleted, and for the other pattern all but the newest file are deleted. In
 * the app files directory, every file matching either pattern is deleted.
 */
package com.baidu.haokan.cache2;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * 数据清理
 */
public class ApkCacheCleaner {
    /**
     * 清理所有类型的apk文件
     */
    public static long cleanAll() {
        // Sums both sweeps; each sweep returns 0 when its directory is missing.
        return cleanApkCache() + cleanFilesDirApks();
    }

    /**
     * 清除掉下载的apk以及历史版本
     */
    public static long cleanApkCache() {
        String cachePath = StorageUtils2.getCachePath();
        // A null or empty cache path means there is no cache location to scan, so nothing is
        // freed.
        if (TextUtils.isEmpty(cachePath)) {
            return 0;
        }
        long totalAvailable = 0L;
        File dir = new File(cachePath + File.separator + "apk"); //自己的apk目录
        if (dir.exists() && dir.isDirectory()) {
            //清理匹配 isVideoApk 的apk文件
            File[] videoApks = dir.listFiles((FilenameFilter) (dir1, name) -> isVideoApk(dir1, name));
            if (videoApks != null) {
                for (File apk : videoApks) {
                    long apkLength = apk.length();
                    if (apk.delete()) {
                        totalAvailable += apkLength;
                    }
                }
            }

            long ava = 0L;
            //清理匹配 isBrandApk 的apk，只保留最新的那一个
            File[] brandApks = dir.listFiles((FilenameFilter) (dir12, name) -> isBrandApk(dir12, name));
            // With fewer than two matches there is no older copy to remove, so a single file is
            // always kept.
            if (brandApks != null && brandApks.length >= 2) {
                // A single pass keeps the newest file seen so far. For files modified at times 5,
                // 9 and 3: the pass starts with 5; 9 is newer, so 5 is deleted and 9 is kept; 3 is
                // older, so it is deleted; only 9 remains. When two times are equal, the later
                // array entry is the one deleted.
                File latestApk = brandApks[0];
                for (int i = 1; i < brandApks.length; i++) {
                    if (latestApk.lastModified() < brandApks[i].lastModified()) {
                        //latestApk是旧的，删除它
                        long latestApksLength = latestApk.length();
                        if (latestApk.delete()) {
                            ava += latestApksLength;
                        }
                        latestApk = brandApks[i];
                    } else {
                        //brandApks[i]是旧的，删除它
                        long brandApksLength = brandApks[i].length();
                        if (brandApks[i].delete()) {
                            ava += brandApksLength;
                        }
                    }
                }
            }
            totalAvailable += ava;
        }

        return totalAvailable;
    }

    public static boolean isVideoApk(File dir, String name) {
        // The pattern is compiled on every call, and matches() requires the whole name to fit, so
        // the name must begin with the fixed prefix and end with the apk suffix.
        return Pattern.compile("^好看视频(.*?).apk$").matcher(name).matches();
    }

    public static boolean isBrandApk(File dir, String name) {
        return Pattern.compile("^百度好看(.*?).apk$").matcher(name).matches();
    }

    public static long cleanFilesDirApks() {
        // This is the internal files directory; unlike the cache sweep, no newest copy is kept
        // here.
        File filesDir = Application.get().getFilesDir();
        if (!filesDir.exists() || !filesDir.isDirectory()) {
            return 0;
        }

        long available = 0;
        //先清理匹配 isVideoApkEntry 的apk
        File[] videoFiles = filesDir.listFiles((FilenameFilter) (dir, name) -> isVideoApkEntry(dir, name));
        if (videoFiles != null) {
            for (File file : videoFiles) {
                long fileLen = file.length();
                if (file.delete()) {
                    available += fileLen;
                }
            }
        }

        //再清理匹配 isBrandApkEntry 的apk
        File[] brandFiles = filesDir.listFiles((FilenameFilter) (dir, name) -> isBrandApkEntry(dir, name));
        if (brandFiles != null) {
            for (File file : brandFiles) {
                long fileLen = file.length();
                if (file.delete()) {
                    available += fileLen;
                }
            }
        }
        return available;
    }

    public static boolean isVideoApkEntry(File dir, String name) {
        return Pattern.compile("^好看视频(.*?).apk$").matcher(name).matches();
    }

    public static boolean isBrandApkEntry(File dir, String name) {
        return Pattern.compile("^百度好看(.*?).apk$").matcher(name).matches();
    }

}
