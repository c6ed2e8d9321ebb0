package com.baidu.haokan.newhaokan.view.constants;

/**
 * The app's own folders under its cache root (StorageUtils2.getCachePath()), which the cache size
 * counts and "clear cache" empties: the share images (ShareContent) and the downloaded update
 * packages (UpdateDialogListener).
 */
public class CacheConfig {

    public static final String[] CACHE_FOLDERS = {
            "baidu/.imagecache",
            "apk"
    };
}
