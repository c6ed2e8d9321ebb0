package com.baidu.message.im.imagechooser;

import com.baidu.message.im.util.image.CacheDirs;

import java.io.File;
import java.util.HashMap;

/**
 * Lazily created singleton mapping source paths to the thumbnail files ThumbnailLoader writes.
 * Nothing here is synchronized.
 */
public class CachePathManager {

    public static CachePathManager instance = null;

    public HashMap<String, String> pathMap = new HashMap<String, String>();

    private CachePathManager () {

    }

    public static CachePathManager getInstance() {
        if (instance == null) {
            instance = new CachePathManager();
        }
        return instance;
    }

    public void putPath(String origin, String target) {
        pathMap.put(origin, target);
    }

    /**
     * Ignores pathMap and rebuilds the name as ThumbnailLoader does, the cache dir plus the base
     * name before its first dot and a hash of the full source path. It returns the path only if
     * that file exists.
     */
    public String getCachedFile(String origin) {
        File cacheDir = CacheDirs.getCacheDir();
        if(null == cacheDir) {
            return null;
        }
        String cacheParent = cacheDir.getAbsolutePath();
        String[] parts = origin.split("/");
        if(null != parts && parts.length > 0) {
            String sceneName = parts[parts.length - 1];
            String[] sceneParts = sceneName.split("\\.");
            if(null != sceneParts && sceneParts.length > 0) {
                sceneName = sceneParts[0];
            }
            else {
                return null;
            }
            String thumbPath = cacheParent + File.separator + sceneName + "_"
                    + Integer.toHexString(origin.hashCode());
            File file = new File(thumbPath);
            if(file.exists()) {
                return thumbPath;
            }
        }
        return null;
    }
}
