/*
 * Removes the cached top or bottom bar JPEG on a worker thread. It rebuilds the same bar_cache
 * path that saveBitmapFile writes and ignores every failure, including a missing file.
 */
package com.baidu.haokan.cache3;

import java.io.File;

public final class DeleteCachedImageTask implements Runnable {
    public final boolean isTop;

    public DeleteCachedImageTask(boolean isTop) {
        super();

        this.isTop = isTop;
    }

    @Override
    public void run() {
        try {
            String key = this.isTop ? "t_b_c" : "b_b_c";
            File dir = BarCacheHelper.getCacheDir();
            String fileName = key + ".jpg";
            File file = new File(dir, fileName);
            file.delete();
        } catch (Throwable ignored) {
        }
    }
}
