/*
 * Holds one file or directory found by the tree walk, with its absolute path, a byte size filled
 * in later by the walker, and a type flag. It can also shorten paths under the app's data
 * directories for reports.
 */
package com.baidu.haokan.cache;

import android.text.TextUtils;

import com.baidu.rm.utils.AppContext;

import java.io.File;

/**
 * 表示文件和目录
 */
public class CacheEntry {
    public String path;
    public long size;
    /**
     * 1 for a directory, 0 for anything else, as set by the constructor.
     */
    public int type;

    /**
     * Resolved once per process through CacheManager and shared by all entries; if the directory
     * is unavailable, it stays empty and is retried on the next call.
     */
    public static String dataDirPath;
    public static String externalDataDirPath;

    public CacheEntry(String path, boolean dir) {
        this.path = path;
        this.type = dir? 1 : 0;
    }

    /**
     * 缩短app目录的显示路径
     */
    public String getDisplayPath() {
        if (TextUtils.isEmpty(dataDirPath)) {
            File file = CacheManager.getDataDir(AppContext.get());
            if (file != null) {
                dataDirPath = file.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(externalDataDirPath)) {
            File file = CacheManager.getExternalDataDir(AppContext.get());
            if (file != null) {
                externalDataDirPath = file.getAbsolutePath();
            }
        }
        if (!TextUtils.isEmpty(dataDirPath) && path.startsWith(dataDirPath)) {
            return path.replace(dataDirPath, "data");
        } else if (!TextUtils.isEmpty(externalDataDirPath) && path.startsWith(externalDataDirPath)) {
            return path.replace(externalDataDirPath, "edata");
        }
        return path;
    }
}
