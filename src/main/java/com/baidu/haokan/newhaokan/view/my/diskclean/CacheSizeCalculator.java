/*
 * Sums the bytes held by several cache locations and hands the total to a callback, on whatever
 * thread runs it. A fixed set of folders under the app cache path is always counted. Bits of flag
 * add more sources: 4 the player cache, 8 preloaded video, 16 Glide's photo cache, 32 the swan
 * cache, and 64 the live plugins. Each of these is also written to DiskSpaceCleaner.cleanLog.
 * Extra paths are added last, a total under 200 KB is reported as zero, and any exception sends
 * onFailed instead of a size.
 */
package com.baidu.haokan.newhaokan.view.my.diskclean;

import android.text.TextUtils;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.feature.setting.DiskSpaceCleaner;
import com.baidu.haokan.medialive.HKLiveNPSPluginManager;
import com.baidu.haokan.medialive.HKYYLiveNPSPluginManager;
import com.baidu.haokan.newhaokan.view.constants.CacheConfig;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.FileUtils;
import com.baidu.swan.apps.env.SwanAppEnv;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class CacheSizeCalculator implements Runnable {
    public List<String> paths;
    public CacheSizeCallback callback;
    /**
     * A bitmask of optional sources; for example, 20 (16 | 4) counts the player and Glide caches
     * but not preloaded video.
     */
    public int flag = 0;

    public interface CacheSizeCallback {
        void onSizeReady(long size);

        void onFailed();
    }

    public CacheSizeCalculator(CacheSizeCallback callback, int flg, List<String> paths) {
        this.callback = callback;
        this.paths = paths;
        this.flag = flg;
    }

    @Override
    public void run() {
        try {
            //计算缓存
            long folderSizes = 0;
            String root = FileUtils.getCachePath() + File.separator;
            String path;
            for (int i = 0; i < CacheConfig.CACHE_FOLDERS.length; i++) {
                path = root + CacheConfig.CACHE_FOLDERS[i];
                folderSizes += FileUtils.getFolderLength(new File(path), true);
            }
            //短视频播放器缓存
            if ((flag & 4) > 0) {
                long hkvideoCache = CyberPlayerManager.getVideoCacheSize();
                DiskSpaceCleaner.cleanLog.put("hkvideo", "" + hkvideoCache);
                folderSizes += hkvideoCache;
            }
            //minvideo cache
            if ((flag & 8) > 0) {
                long presize= HpreLoadManager.getPreLoadSize();
                DiskSpaceCleaner.cleanLog.put("minvideo", "" + presize);
                folderSizes += presize;
            }
            //glide cache
            if ((flag & 16) > 0) {
                long glideCache = getCacheSize();
                DiskSpaceCleaner.cleanLog.put("glide", "" + glideCache);
                folderSizes += glideCache;
            }
            //swan App
            if ((flag & 32) > 0) {
                long swanCache = SwanAppEnv.getInstance().getCacheManager().getCacheSize();
                DiskSpaceCleaner.cleanLog.put("swan", "" + swanCache);
                folderSizes += swanCache;
            }
            //live video
            if ((flag & 64) > 0) {
                if (!HKLiveNPSPluginManager.getInstance().unsupported()) {
                    long live = HKLiveNPSPluginManager.getInstance().getLiveResourceFileSize(Application.get());
                    DiskSpaceCleaner.cleanLog.put("live", "" + live);
                    folderSizes += live;
                }
                // YY live data is counted only when its plugin is supported and the stored flag is
                // null or empty or contains "yy" in any case; "YY_on" becomes "yy_on" and is
                // counted. isEmpty is checked first, so toLowerCase never runs on null.
                String is_yy_str = MMKVHelper.getInstance().decodeString("is_yy_flag");
                if (!HKYYLiveNPSPluginManager.getInstance().unsupported() && (TextUtils.isEmpty(is_yy_str) || is_yy_str.toLowerCase().contains("yy"))) {
                    long yylive = HKYYLiveNPSPluginManager.getInstance().getLiveResourceFileSize(Application.get());
                    DiskSpaceCleaner.cleanLog.put("yylive", "" + yylive);
                    folderSizes += yylive;
                }
            }
            // A null or empty list adds nothing; null or empty entries in it are skipped.
            if (paths != null && paths.size() > 0) {
                for (int i = 0; i < paths.size(); i++) {
                    path = paths.get(i);
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    folderSizes += FileUtils.getFolderLength(new File(path), true);
                }
            }
            // 1024 × 200 = 204800 bytes; a total of 150000 is reported as 0.
            if (folderSizes < 1024 * 200) {
                folderSizes = 0;
            }
            if (callback != null) {
                callback.onSizeReady(folderSizes);
            }
        } catch (Exception e) {
            // Any throwing source aborts the whole sum, so onSizeReady is not called and onFailed
            // is.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    //获取缓存大小
    private long getCacheSize() {
        // Returns 0 on error, so a Glide failure lowers the total instead of failing the run.
        try {
            return getFolderSize(Glide.getPhotoCacheDir(Application.get()));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Adds the lengths of all files below file, recursing into directories. If listFiles returns
     * null, the loop throws and the caught exception returns the size counted so far. A failure
     * inside a subdirectory is caught in that call, so its siblings are still counted.
     */
    private long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
