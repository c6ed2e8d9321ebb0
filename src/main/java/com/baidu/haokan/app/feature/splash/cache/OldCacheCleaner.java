/*
 * Deletes plain files directly inside the splash cache directory, keeping any whose name is a
 * suffix of keepFileName; subdirectories stay, and errors are only printed.
 */
package com.baidu.haokan.app.feature.splash.cache;

import java.io.File;

public class OldCacheCleaner implements Runnable {
    SplashImageCache cache;
    String keepFileName;

    public OldCacheCleaner(SplashImageCache cache, String keepFileName) {
        this.cache = cache;
        this.keepFileName = keepFileName;
    }

    @Override
    public void run() {
        try {
            String cacheDir = cache.getCacheDir();
            File file = new File(cacheDir);
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File childFile = files[i];
                    if (childFile.isFile()) {
                        // keepFileName may be a full path: with "/x/splash/ab.jpg", ab.jpg is kept
                        // (and so would be b.jpg); a null keepFileName deletes every file.
                        if (keepFileName == null || !keepFileName.endsWith(childFile.getName())) {
                            childFile.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
