/*
 * Deletes stale entries from one splash cache directory, keeping only plain files whose names
 * appear in a given list. SplashImageCache2 builds the task with a content type, which picks the
 * video or image directory, and the names it wants to keep.
 */
package com.baidu.haokan.app.feature.splash.cache;

import java.io.File;
import java.util.List;

public class CleanupTask implements Runnable {

    public final SplashImageCache2 cache;
    public final int contentType;
    public final List keepNames;

    public CleanupTask(SplashImageCache2 cache, int contentType, List keepNames) {
        this.cache = cache;
        this.contentType = contentType;
        this.keepNames = keepNames;
    }

    @Override
    public void run() {
        try {
            String dirPath = cache.getCacheDirectory(contentType);
            File folder = new File(dirPath);
            File[] files = folder.listFiles();

            // listFiles returns null when the folder is missing or cannot be read, so there is
            // nothing to clean.
            if (files == null
                    || files.length <= 0) {
                return;
            }

            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // An entry is removed if it is not a regular file, if no keep list was given, or
                // if its name is absent from the list; a null list therefore empties the folder.
                if (!file.isFile() || keepNames == null || !keepNames.contains(file.getName())) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
