/*
 * Deletes files left by the Veloce component and reports how many bytes they occupied.
 * cleanAllVeloceCache sums the other three methods: the veloceapp directory under the app data
 * directory, entries whose path contains "Veloce" in both the data directory and the internal
 * cache directory, and baidu/veloce under the external cache directory. Each method measures a
 * target before deleting it and returns 0 when the directory is null, missing, or has no matches.
 */
package com.baidu.haokan.cache2;

import com.baidu.haokan.cache.CacheManager;
import com.baidu.haokan.cache.FileSizeCounter;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;
import java.io.FileFilter;

public class VeloceCacheCleaner {

    public static long cleanAllVeloceCache() {
        File rootDir = CacheManager.getDataDir(AppContext.get());
        long size = 0;
        size += cleanVeloceAppDir(rootDir);

        size += cleanDirFiles(rootDir);
        size += cleanDirFiles(AppContext.get().getCacheDir());
        size += cleanExternalVeloceCache();

        return size;
    }

    public static long cleanExternalVeloceCache() {
        File externalCacheDir = AppContext.get().getExternalCacheDir();
        if (externalCacheDir == null) {
            return 0;
        }
        if (!externalCacheDir.exists()) {
            return 0;
        }
        File veloceDir = new File(externalCacheDir, "baidu/veloce");
        if (!veloceDir.exists()) {
            return 0;
        }
        long currentSize = FileSizeCounter.measure(veloceDir);
        StorageUtils2.delete(veloceDir);

        return currentSize;
    }

    public static long cleanVeloceAppDir(File rootDir) {
        if (rootDir == null) {
            return 0;
        }

        File veloceApp = new File(rootDir, "veloceapp");
        if (!veloceApp.exists()) {
            return 0;
        }
        // Size is taken before deletion, so the result does not depend on whether the delete
        // succeeded.
        long currentSize = FileSizeCounter.measure(veloceApp);
        StorageUtils2.delete(veloceApp);

        return currentSize;
    }

    public static long cleanDirFiles(File directory) {
        if (directory == null) {
            return 0;
        }
        // The filter tests the absolute path case-sensitively, so a parent directory whose name
        // contains "Veloce" would make every entry match, while "veloceapp" does not match.
        File[] veloceFiles = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String path = pathname.getAbsolutePath();
                if (path.contains("Veloce")) {
                    return true;
                }
                return false;
            }
        });

        // listFiles returns null when the directory is missing or unreadable.
        if (veloceFiles == null || veloceFiles.length == 0) {
            return 0;
        }
        long currentSize = 0;
        for (File veloceFile : veloceFiles) {
            currentSize += FileSizeCounter.measure(veloceFile);
            StorageUtils2.delete(veloceFile);
        }

        return currentSize;
    }
}
