/*
 * Runs the full disk clean on a background thread, at most once per 24 hours and only when an MMKV
 * switch is on, then reports how much was freed. The video cache cleaner runs first, and the other
 * three cleaners run inside its completion callback. That way all four sizes are available
 * together to be logged, summed and reported.
 */
package com.baidu.haokan.cache2;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.newhaokan.view.my.diskclean.CleanProfitReporter;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class DiskCleaner {

    public static void scheduleCleanIfEnabled() {
        // The switch defaults to false, so cleaning stays off unless the key has been stored as
        // true.
        if (!MMKV.defaultMMKV().getBoolean("diskcache_global_switch", false)) {
            return;
        }

        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    long currentTime = System.currentTimeMillis();
                    // 24*60*60*1000 is 86,400,000 ms. A clock set backwards gives a negative
                    // difference, which also skips the run.
                    if (currentTime - Preference.getLastDiskCleanTime() < 24 * 60 * 60 * 1000) {
                        //每24h至多清理一次
                        return;
                    }

                    // The time is stored before clean() starts, so a run that throws still blocks
                    // another attempt for a day.
                    Preference.setLastDiskCleanTime(currentTime);
                    clean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void clean() {
        // The remaining cleaners run only once the video cleaner calls onCleaned, on whatever
        // thread it calls back from.
        VideoCacheCleaner.clearVideoCache(new CacheCleanCallback() {
            @Override
            public void onCleaned(long cleanSize) {
                long clearVeloceSize = VeloceCacheCleaner.cleanAllVeloceCache();
                long clearApsPluginSize = ApsPluginCleaner.cleanAll();
                long apkCacheSize = ApkCacheCleaner.cleanAll();

                LogUtils.d("DiskCleaner", "[VideoCacheCleaner]cleanSize:" + cleanSize);
                LogUtils.d("DiskCleaner", "[VeloceCleaner]clear size:" + clearVeloceSize);
                LogUtils.d("DiskCleaner", "[ApsPluginCleaner]clear size:" + clearApsPluginSize);
                LogUtils.d("DiskCleaner", "[lcSize]clear size:" + apkCacheSize);

                long totalSize = cleanSize + clearVeloceSize + clearApsPluginSize + apkCacheSize;
                LogUtils.d("DiskCleaner", "[DiskCleaner]totalSize:" + totalSize);

                //上报清理大小
                if (totalSize <= 0) {
                    return;
                }

                try {
                    JSONObject sizeExt = new JSONObject();
                    // Sizes are turned into whole megabytes by integer division; for example,
                    // 5,000,000 bytes becomes 4. Parts under 1 MB report as 0 even when the total
                    // is positive.
                    sizeExt.put("TotalSize", totalSize / 1024 / 1024);
                    sizeExt.put("Video", cleanSize / 1024 / 1024);
                    sizeExt.put("Veloce", clearVeloceSize / 1024 / 1024);
                    sizeExt.put("Aps", clearApsPluginSize / 1024 / 1024);
                    sizeExt.put("Lc", apkCacheSize / 1024 / 1024);
                    // Reporting runs as a separate task with a fixed 300*1024*1024 byte argument.
                    // Any exception while building the JSON is swallowed, so it cannot disturb the
                    // clean that already finished.
                    ThreadManager.getInstance().run(new CleanProfitReporter(300 * 1024 * 1024L, sizeExt));
                } catch (Exception e) {

                }
            }
        });
    }
}
