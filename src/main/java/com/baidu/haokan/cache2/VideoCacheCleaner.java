/*
 * Clears the video player's cache under the app's internal cache directory in two stages and
 * reports how much space was freed. clearVideoCache measures .video_cache, asks CyberPlayerManager
 * to delete its cache, and only in the completion listener removes entries older than a day, both
 * inside the remote subdirectory and at the top level other than remote. The freed amount is the
 * size before minus the size after both stages, so it includes what the player deleted. When the
 * cache directory is missing, the callback gets 0 at once.
 */
package com.baidu.haokan.cache2;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.cache.FileSizeCounter;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;
import java.io.FileFilter;

public class VideoCacheCleaner {

    public static void clearVideoCache(final CacheCleanCallback callback) {
        final File cacheDir = AppContext.get().getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            final File videoCacheDir = new File(cacheDir, ".video_cache");
            // Measured before the player deletes anything, so it is the baseline for the reported
            // total.
            final long usgSize = FileSizeCounter.measure(videoCacheDir);

            final CyberPlayerManager.OnDeleteListener listener = new CyberPlayerManager.OnDeleteListener() {
                @Override
                public void onDeleteComplete(int type, long size) {
                    long cleanRemoteSize = cleanRemoteSubdir(videoCacheDir);
                    long cleanCacheSize = cleanStaleCacheFiles(videoCacheDir);

                    long remainSize = FileSizeCounter.measure(videoCacheDir);
                    // Example: 500 MB before and 120 MB remaining reports 380 MB freed; the two
                    // helper counts are only logged.
                    long deleteSize = usgSize - remainSize;
                    LogUtils.d("VideoCacheCleaner", "cleanRemoteSize:" + cleanRemoteSize + ",cleanCacheSize:" + cleanCacheSize);
                    if (callback != null) {
                        callback.onCleaned(deleteSize);
                    }
                }
            };

            CyberPlayerManager.deleteVideoCache(listener);
            return;
        }
        if (callback != null) {
            callback.onCleaned(0);
        }
    }

    public static long cleanRemoteSubdir(File videoCacheDir) {
        File remoteDir = new File(videoCacheDir, "remote");
        if (!remoteDir.exists()) {
            return 0;
        }
        // Only direct children older than one day are removed; newer entries in remote survive.
        File[] oldRemoteFiles = remoteDir.listFiles(new OldFileFilter());
        long size = 0;
        if (oldRemoteFiles != null && oldRemoteFiles.length > 0) {
            for (File file : oldRemoteFiles) {
                size += FileSizeCounter.measure(file);
                StorageUtils2.delete(file);
            }
        }
        return size;
    }

    public static long cleanStaleCacheFiles(File videoCacheDir) {
        if (!videoCacheDir.exists()) {
            return 0;
        }
        File[] listFiles = videoCacheDir.listFiles(new NonRemoteFilter());
        long size = 0;
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                size += FileSizeCounter.measure(file);
                StorageUtils2.delete(file);
            }
        }
        return size;
    }

    private static class NonRemoteFilter implements FileFilter {

        public OldFileFilter staleFilter = new OldFileFilter();

        @Override
        public boolean accept(File file) {
            // remote is excluded by name regardless of age, since cleanRemoteSubdir prunes its
            // contents separately.
            return !file.getName().equals("remote") && staleFilter.accept(file);
        }
    }

    // Accepts files last modified more than one day ago.
    private static class OldFileFilter implements FileFilter {
        /**
         * Fixed when the filter is created, so every file in one listFiles call is compared with
         * the same instant; the limit is 86,400,000 ms and a file exactly that old is kept.
         * lastModified returns 0 for a file that no longer exists, which counts as old.
         */
        public long current = System.currentTimeMillis();

        @Override
        public boolean accept(File file) {
            long last = file.lastModified();
            boolean isOld = current - last > 1 * 24 * 60 * 60 * 1000;
            return isOld;
        }
    }

}
