/*
 * Keeps one process-wide DiskLruCache of video files, keyed by hashKeyForDisk of each URL. init2
 * must run before getInstance, which throws otherwise; it opens the cache under the app's cache
 * directory, with defaults for size and directory name. Every entry is read and written at value
 * index 0, and creating, removing and clearing entries flush the cache right away. Most methods
 * catch their exceptions and return null, false or nothing instead.
 */
package com.baidu.videopreload.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.videopreload.database.SourceInfoStore;
import com.baidu.videopreload.cache.disklru.DiskLruCache;
import com.baidu.videopreload.util.Logger;
import com.baidu.videopreload.util.UrlKeys;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class DiskCacheManager {
    /**
     * Fallback used when init2 gets a size of zero or less: 500 × 1024 × 1024 = 524,288,000 bytes.
     */
    public static long MAX_SIZE = 500 * 1024 * 1024;
    public static String defaultDirName = "video";
    public static volatile DiskCacheManager instance;

    public Context mContext;
    public DiskLruCache cache = null;

    /**
     * Double-checked locking on the volatile instance: only the first call opens a manager, and
     * later calls return it and ignore their arguments. The instance is published only after open
     * returns, so no thread sees it half opened, though cache stays null if opening failed.
     */
    public static DiskCacheManager init2(Context context, String directory, long maxSize, SourceInfoStore store) {
        if (instance != null) {
            return instance;
        }

        synchronized (DiskCacheManager.class) {
            if (instance == null) {
                DiskCacheManager manager = new DiskCacheManager();
                manager.open(context, directory, maxSize, store);
                instance = manager;
            }
        }

        return instance;
    }

    /**
     * Any failure while creating the directory or opening the cache is printed and swallowed,
     * which leaves cache null.
     */
    private void open(Context context, String directory, long maxSize, SourceInfoStore store) {
        mContext = context.getApplicationContext();

        if (maxSize <= 0) {
            maxSize = MAX_SIZE;
        }
        if (TextUtils.isEmpty(directory)) {
            directory = defaultDirName;
        }
        try {
            File diskCacheDir = getDiskCacheDir(mContext, directory);
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            cache = DiskLruCache.open(diskCacheDir, getAppVersion(mContext), 1, maxSize, store);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the external cache dir when storage is mounted or not removable, else the internal
     * cache dir, and appends the name as a subdirectory, e.g. .../video.
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * @throws RuntimeException
     */
    public static DiskCacheManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("DiskLruCacheManager ＝ null，Please init() to initialize it");
        }
        return instance;
    }

    /**
     * Falls back to 1 when the package lookup fails.
     */
    private int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static String hashKeyForDisk(String key) {
        String cacheKey = key.split("[?]")[0];
        try {
            cacheKey = UrlKeys.hash(cacheKey);
        } catch (IllegalStateException e) {
            cacheKey = String.valueOf(cacheKey.hashCode());
        }
        if (cacheKey == null) {
            cacheKey = "";
        }
        return cacheKey;
    }

    /**
     * Returns null when hashing or opening the editor throws, including when cache was never
     * opened.
     */
    public DiskLruCache.Editor edit(String key) {
        String cacheFileName = null;
        DiskLruCache.Editor edit = null;
        try {
            cacheFileName = hashKeyForDisk(key);
            edit = cache.edit(cacheFileName);
        }catch (IOException | NullPointerException e){
            Logger.logError("Video_Cache","DiskLruCache读取本地数据出现异常:"+key);
        }
        return edit;
    }

    /**
     * If no entry exists, commits an empty value and flushes so a zero-length file appears, then
     * looks the file up again. The result is still null if no editor was available or writing
     * failed.
     */
    public File getOrCreateFile(String key) {
        try {
            if (getCachedFile(key) == null) {
                DiskLruCache.Editor editor = DiskCacheManager.getInstance().edit(key);
                if (editor != null) {
                    OutputStream os = new BufferedOutputStream(editor.newOutputStream(0));
                    os.flush();
                    os.close();
                    editor.commit();
                    flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getCachedFile(key);
    }

    public void remove(String url) {
        try {
            String cacheFileName = hashKeyForDisk(url);
            cache.remove(cacheFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        flush();
    }

    /**
     * True only for an entry whose file holds at least contentLength bytes. For a contentLength of
     * 1000, a 999-byte file fails and a 1000-byte file passes; a contentLength of 0 or less
     * accepts any existing entry.
     */
    public boolean isCached(String url, long contentLength) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isCached = false;
        try {
            String key = hashKeyForDisk(url);
            if (key == null || key.equals("")) {
                return false;
            }
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (snapshot != null) {
                File file = snapshot.getFile(0);
                if (file != null && file.length() >= contentLength) {
                    isCached = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCached;
    }

    // 清空缓存
    public void clearCache() {
        try {
            cache.clear();
            flush();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("Video_Cache", "清除缓存异常", e);
        }
    }

    public void flush() {
        try {
            cache.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getSize() {
        return cache.size();
    }

    /**
     * Null when the URL has no entry or the lookup throws.
     */
    public File getCachedFile(String url) {
        File cachedFile = null;
        try {
            String cacheFileName = hashKeyForDisk(url);
            DiskLruCache.Snapshot snapShot = cache.get(cacheFileName);
            if (snapShot != null) {
                cachedFile = snapShot.getFile(0);
            } else {
                Logger.debug("Video_Cache", "no cache");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedFile;
    }

}
