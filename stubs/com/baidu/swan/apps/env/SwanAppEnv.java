// Stand-in for the maker's mini-program engine environment (com.baidu.swan.apps.env), not served:
// the engine's cache manager, which the disk cleaner sizes and clears. No mini-program runs on this
// machine; the engine's files would live under <files>/swan, which stays empty unless something
// writes there. Called members only.
package com.baidu.swan.apps.env;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;

public final class SwanAppEnv {
    private static final SwanAppEnv INSTANCE = new SwanAppEnv();
    private final CacheManager cacheManager = new CacheManager();

    private SwanAppEnv() {
    }

    public static SwanAppEnv getInstance() {
        return INSTANCE;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /** The engine's files: sized and removed as one folder. */
    public static final class CacheManager {
        public File getCacheDir() {
            Context context = AppRuntime.getAppContext();
            return context == null ? null : new File(context.getFilesDir(), "swan");
        }

        public long getCacheSize() {
            return sizeOf(getCacheDir());
        }

        /** Removes the engine's files; returns the bytes freed. */
        public long clearCache() {
            File dir = getCacheDir();
            long size = sizeOf(dir);
            delete(dir);
            return size;
        }

        private static long sizeOf(File file) {
            if (file == null || !file.exists()) {
                return 0;
            }
            if (file.isFile()) {
                return file.length();
            }
            long total = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    total += sizeOf(child);
                }
            }
            return total;
        }

        private static void delete(File file) {
            if (file == null || !file.exists()) {
                return;
            }
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            file.delete();
        }
    }
}
