/*
 * Moves a finished download from its temporary path to its final name inside the cache directory,
 * then reports whether the move worked to the cache's listener. SplashImageCache2.moveFileAsync
 * queues it after a download completes.
 */
package com.baidu.haokan.app.feature.splash.cache;

import java.io.File;

public class RenameFileTask implements Runnable {

    public final SplashImageCache2 cache;
    public final String dirPath;
    public final String fileName;
    public final String tempPath;

    public RenameFileTask(SplashImageCache2 cache, String dirPath, String fileName, String tempPath) {
        this.cache = cache;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.tempPath = tempPath;
    }

    @Override
    public void run() {
        File dir = new File(dirPath);
        // The target directory is created first so that renameTo has a place to put the file.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dirPath, fileName);
        File tempFile = new File(tempPath);
        boolean isSuccess = true;
        try {
            // renameTo reports most failures by returning false; a thrown error is also counted as
            // failure, and either result reaches the success or failure callback through
            // setHotSplash.
            isSuccess = tempFile.renameTo(file);
        } catch (Throwable e) {
            isSuccess = false;
            e.printStackTrace();
        }

        SplashImageCache2.setHotSplash(cache, isSuccess);
    }
}
