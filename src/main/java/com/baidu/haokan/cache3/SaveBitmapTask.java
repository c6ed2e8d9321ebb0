/*
 * Writes a captured bar bitmap to the cache from HaoKanExecutor, routing it to the top or bottom
 * store by isTop. Exceptions are swallowed so a failed save never reaches the executor thread.
 */
package com.baidu.haokan.cache3;

import android.graphics.Bitmap;

public final class SaveBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final boolean isTop;

    public SaveBitmapTask(boolean isTop, Bitmap bitmap) {
        super();

        this.isTop = isTop;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            if (this.isTop) {
                BarCacheHelper.cacheTopBitmap(bitmap);
            } else {
                BarCacheHelper.cacheBottomBitmap(bitmap);
            }
        } catch (Throwable ignored) {
        }
    }
}
