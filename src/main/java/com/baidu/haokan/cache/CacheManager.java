/*
 * Builds three groups of storage roots once, at construction: the installed package with its
 * native lib and obb directories, the data directories, and the cache directories. collectStats
 * scans each group for a byte total, and createReport walks the same groups into entry trees down
 * to a chosen depth. The two run independently, so a report's entry sizes come from their own
 * scans. The data group excludes the lib and cache directories so their bytes are not counted in
 * both the data group and the app or cache group.
 */
package com.baidu.haokan.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class CacheManager {
    public Context mContext;
    public CacheRoot appRoot;
    public CacheRoot dataRoot;
    public CacheRoot cacheRoot;

    public CacheManager(Context context) {
        this.mContext = context;
        appRoot = createAppRoot();
        dataRoot = createDataRoot();
        cacheRoot = createCacheRoot();
    }

    /**
     * 计算APP占用的存储容量
     */
    public CacheStats collectStats() {
        CacheStats stats = new CacheStats();

        // Each root scans only once, so calling collectStats again returns the same totals even if
        // files have changed since.
        appRoot.scan();
        dataRoot.scan();
        cacheRoot.scan();

        stats.appBytes = appRoot.getTotalSize();
        stats.dataBytes = dataRoot.getTotalSize();
        stats.cacheBytes = cacheRoot.getTotalSize();
        return stats;
    }

    /**
     * 生成各目录的文件树
     * @param depth 递归的目录深度
     */
    public CacheReport createReport(int depth) {
        // Each group gets its own walker because a walker appends to its own entry list and tracks
        // its own recursion depth.
        DirTreeWalker appWalker = new DirTreeWalker();
        appWalker.setMaxDepth(depth);
        DirTreeWalker dataWalker = new DirTreeWalker();
        dataWalker.setMaxDepth(depth);
        DirTreeWalker cacheWalker = new DirTreeWalker();
        cacheWalker.setMaxDepth(depth);

        appWalker.collect(appRoot.getRootDirs(), appRoot.getExcludedFiles());
        dataWalker.collect(dataRoot.getRootDirs(), dataRoot.getExcludedFiles());
        cacheWalker.collect(cacheRoot.getRootDirs(), cacheRoot.getExcludedFiles());

        CacheReport report = new CacheReport();
        report.appTree = appWalker;
        report.dataTree = dataWalker;
        report.cacheTree = cacheWalker;
        return report;
    }

    private CacheRoot createCacheRoot() {
        CacheRoot cacheRoot = new CacheRoot();
        cacheRoot.addRootDir(mContext.getCacheDir());
        cacheRoot.addRootDir(mContext.getExternalCacheDir());
        return cacheRoot;
    }

    private CacheRoot createAppRoot() {
        CacheRoot root = new CacheRoot();
        // sourceDir names the installed package file, so this root is a single file, which the
        // counters measure by its length.
        String srcDir = mContext.getApplicationInfo().sourceDir;
        if (!TextUtils.isEmpty(srcDir)) {
            root.addRootDir(new File(srcDir));
        }
        root.addRootDir(getLibDir(mContext));
        root.addRootDir(getObbDir(mContext));
        return root;
    }

    private CacheRoot createDataRoot() {
        CacheRoot root = new CacheRoot();
        root.addRootDir(getDataDir(mContext));
        root.addRootDir(getExternalDataDir(mContext));

        root.addExcludedFile(getLibDir(mContext));
        root.addExcludedFile(mContext.getCacheDir());
        root.addExcludedFile(mContext.getExternalCacheDir());
        return root;
    }

    /**
     * 获取应用的data目录
     */
    public static File getDataDir(Context context) {
        // The data directory is taken as the parent of the cache directory, so a cache directory
        // of /data/data/pkg/cache yields /data/data/pkg; with no cache directory the result is
        // null.
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        return cacheDir.getParentFile();
    }

    /**
     * 获取外部存储上的应用data目录(edata)
     */
    public static File getExternalDataDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        return cacheDir.getParentFile();
    }

    /**
     * 获取data目录下的lib目录
     */
    public static File getLibDir(Context context) {
        File root = getDataDir(context);
        if (root != null) {
            return new File(root, "lib");
        }
        return null;
    }

    /**
     * 获取应用的obb目录
     */
    public static File getObbDir(Context context) {
        return context.getObbDir();
    }
}
