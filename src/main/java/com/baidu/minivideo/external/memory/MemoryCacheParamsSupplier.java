/*
 * Supplies Fresco's bitmap memory cache limits, sized from the app's memory class: 256 entries, a
 * 10 MB eviction queue holding 10 entries, and a largest single entry of one tenth of the cache.
 */
package com.baidu.minivideo.external.memory;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    public final ActivityManager mActivityManager;

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        mActivityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // Example: a 32 MB cache (33,554,432 bytes) allows entries up to 3,355,443 bytes.
        int cacheSize = getMaxCacheSize();
        return new MemoryCacheParams(cacheSize, 256, 10 * 1048576, 10,
                cacheSize / 10);
    }

    /**
     * Tiers by memory class: up to 32 MB gives a 4 MB cache, up to 64 MB gives 6 MB, and above
     * that one eighth, one sixth or one fifth. Example: a class of 192 MB is 201,326,592 bytes,
     * and one sixth of that is 33,554,432 bytes (32 MB).
     */
    private int getMaxCacheSize() {
        if (mActivityManager == null) {
            // Without an ActivityManager the smallest tier, 4 MB, is used.
            return 4 * 1048576;
        }

        int maxMemory = Math.min(mActivityManager.getMemoryClass() * 1048576,
                Integer.MAX_VALUE);
        int maxCacheSize;
        // Cache size grows with the memory class of the device
        if (maxMemory <= 32 * 1048576) {
            maxCacheSize = 4 * 1048576;
        } else if (maxMemory <= 64 * 1048576) {
            maxCacheSize = 6 * 1048576;
        } else if (maxMemory <= 128 * 1048576) {
            maxCacheSize = maxMemory / 8;
        } else if (maxMemory <= 256 * 1048576) {
            maxCacheSize = maxMemory / 6;
        } else {
            maxCacheSize = maxMemory / 5;
        }

        return maxCacheSize;
    }
}
