/*
 * Clears app caches in one pass on whichever thread runs it. Bits of flag pick the player video
 * cache (4), the preload cache (8), the Glide disk cache (0x10), the swan cache (0x20) and live
 * plugin resources (0x40). Caller-given paths and the CacheConfig folders are removed for any
 * flag. Steps run in this fixed order and end with onSuccess, while the first exception skips the
 * remaining steps and reports onFailed instead. For example, flag 0x14 clears only the video and
 * Glide caches besides the folders.
 */
package com.baidu.haokan.newhaokan.view.my.diskclean;

import android.text.TextUtils;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.medialive.HKLiveNPSPluginManager;
import com.baidu.haokan.medialive.HKYYLiveNPSPluginManager;
import com.baidu.haokan.newhaokan.view.constants.CacheConfig;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.StorageUtils2;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class CacheClearTask implements Runnable {
    public CacheClearCallback callback;
    /**
     * Entries are removed one by one; a null or empty list, or an empty entry, is skipped.
     */
    public List<String> cachePaths;
    // bit mask selecting which caches to clear
    public int flag = 0;

    public interface CacheClearCallback {
        void onSuccess();

        void onFailed();
    }

    public CacheClearTask(CacheClearCallback cb, int flag, List<String> cachePaths) {
        this.callback = cb;
        this.cachePaths = cachePaths;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            // The trailing separator lets each CacheConfig folder name be appended directly below.
            String path = StorageUtils2.getCachePath() + File.separator;
            if ((flag & 4) > 0) {
                // The listener ignores its result, so the callback this task reports does not
                // depend on this deletion's outcome.
                CyberPlayerManager.deleteVideoCache(new CyberPlayerManager.OnDeleteListener() {
                    @Override
                    public void onDeleteComplete(int i, long l) {
                    }
                });
            }
            if ((flag & 8) > 0) {
                HpreLoadManager.clearPreLoadAllCache();
            }
            if ((flag & 0x10) > 0) {
                // Glide's clearDiskCache throws when called on the main thread, which here would
                // end in onFailed.
                Glide.get(Application.get().getApplicationContext()).clearDiskCache();
            }
            if (cachePaths != null && cachePaths.size() > 0) {
                for (int i = 0; i < cachePaths.size(); i++) {
                    String dir = cachePaths.get(i);
                    if (!TextUtils.isEmpty(dir)) {
                        StorageUtils2.removeFolder(Application.get(), dir);
                    }
                }
            }
            if ((flag & 0x20) > 0) {
                // swan app environment cleanup (the engine's cache, as CacheSizeCalculator sizes it)
                com.baidu.swan.apps.env.SwanAppEnv.getInstance().getCacheManager().clearCache();
            }

            if ((flag & 0x40) > 0) {
                if (!HKLiveNPSPluginManager.getInstance().unsupported()) {
                    HKLiveNPSPluginManager.getInstance().clearResourceFile(Application.get());
                }
                String isYyFlag = MMKVHelper.getInstance().decodeString("is_yy_flag");
                // The second plugin is cleared when is_yy_flag is null or empty or contains yy in
                // any letter case, e.g. YY_LIVE; a value like abc skips it.
                if (!HKYYLiveNPSPluginManager.getInstance().unsupported() && (TextUtils.isEmpty(isYyFlag) || isYyFlag.toLowerCase().contains("yy"))) {
                    HKYYLiveNPSPluginManager.getInstance().clearResourceFile(Application.get());
                }
            }
            for (int i = 0; i < CacheConfig.CACHE_FOLDERS.length; i++) {
                String dir = path + CacheConfig.CACHE_FOLDERS[i];
                StorageUtils2.removeFolder(Application.get(), dir);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed();
            }
        }
    }
}
