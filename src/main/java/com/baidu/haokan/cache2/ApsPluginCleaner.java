/*
 * Reclaims storage held by a fixed list of plugin packages and returns a byte total. For each
 * package, cleanPlugin first measures the plugin's databases, shared preferences, installed APK
 * and plugin data directory. A positive total from that step triggers an uninstall through the
 * plugin install manager. It then deletes entries under app_megapp and app_megapp/oat whose
 * absolute path contains the package name, measuring each one first. The four measuring helpers
 * only sum sizes and delete nothing themselves.
 */
package com.baidu.haokan.cache2;

import com.baidu.haokan.cache.CacheManager;
import com.baidu.haokan.cache.FileSizeCounter;
import com.baidu.megapp.ProxyEnvironment;
import com.baidu.megapp.install.ApkInstaller;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;

import java.io.File;
import java.io.FileFilter;

/**
 * Aps插件管理
 */
public class ApsPluginCleaner {

    /**
     * This array is public and mutable; cleanAll iterates whatever it holds at call time.
     */
    public static String[] pluginPackages = new String[]{
            "com.baidu.haokan.plugin.chushou",
            "com.baidu.haokan.plugin.yk.queqiao",
            "com.baidu.haokan.vlog",
            "com.baidu.fsg.liveness",
            "com.baidu.haokan.live"
    };

    /**
     * 清理所有的插件
     */
    public static long cleanAll() {
        long pluginSize = 0;
        for (String pluginPackage : pluginPackages) {
            // Each package is handled on its own, and the per-package totals are simply added
            // together.
            pluginSize += cleanPlugin(pluginPackage);
        }
        return pluginSize;
    }

    /**
     * 清理插件
     */
    public static long cleanPlugin(final String packageName) {
        long pluginSize = cleanPluginFiles(packageName);
        // Uninstall is requested only when at least one measured location held data; a package
        // with nothing measured skips it.
        if (pluginSize > 0) {
            final PluginInstallManager manager = PluginInstallManager.getInstance(AppContext.get());
            // A null second argument is passed, and the outcome of the call is not checked here.
            manager.uninstall(packageName, null);
        }

        // These two sweeps run whether or not the uninstall was requested.
        long megappSize = cleanMegappFiles(packageName);
        long megappOatSize = cleanMegappOat(packageName);
        return pluginSize + megappSize + megappOatSize;
    }

    /**
     * 清理 app_megapp 目录下路径包含插件包名的文件
     */
    public static long cleanMegappFiles(final String packageName) {
        File dataDir = CacheManager.getDataDir(AppContext.get());
        if (dataDir == null) {
            return 0L;
        }

        File megappDir = new File(dataDir, "app_megapp");
        if (!megappDir.exists()) {
            return 0L;
        }

        File[] contextDir = megappDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // This is a substring match on the full path, so any entry whose path contains the
                // package name is selected, including one named after a longer package that starts
                // with this name.
                return pathname.getAbsolutePath().contains(packageName);
            }
        });

        if (contextDir == null || contextDir.length <= 0) {
            return 0L;
        }

        long cleanSize = 0L;
        for (File dir : contextDir) {
            // Directories are measured recursively before deletion. The size is added before
            // StorageUtils2.delete runs, and its result is not checked.
            cleanSize += dir.isDirectory() ? FileSizeCounter.measure(dir) : dir.length();
            StorageUtils2.delete(dir);
        }

        return cleanSize;
    }

    /**
     * 清理 app_megapp/oat 目录下路径包含插件包名的文件
     */
    public static long cleanMegappOat(final String packageName) {
        File dataDir = CacheManager.getDataDir(AppContext.get());
        if (dataDir == null) {
            return 0L;
        }

        File megappDir = new File(dataDir, "app_megapp");
        if (!megappDir.exists()) {
            return 0L;
        }

        // Same approach as cleanMegappFiles, one directory level deeper.
        File oatDir = new File(megappDir, "oat");
        if (!oatDir.exists()) {
            return 0L;
        }

        File[] contextDir = oatDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getAbsolutePath().contains(packageName);
            }
        });

        if (contextDir == null || contextDir.length <= 0) {
            return 0L;
        }

        long cleanSize = 0L;
        for (File dir : contextDir) {
            cleanSize += dir.isDirectory() ? FileSizeCounter.measure(dir) : dir.length();
            StorageUtils2.delete(dir);
        }

        return cleanSize;
    }


    /**
     * Sums four measurements; a positive result is what makes cleanPlugin request the uninstall.
     */
    public static long cleanPluginFiles(final String packageName) {
        long pluginSize = cleanDatabases(packageName);

        pluginSize += cleanSharedPrefs(packageName);

        pluginSize += cleanInstalledApk(packageName);

        pluginSize += cleanPluginData(packageName);

        return pluginSize;
    }

    public static long cleanDatabases(final String packageName) {
        String dataDir = AppContext.get().getApplicationInfo().dataDir;

        // Files are matched by name prefix, so any database file whose name starts with the
        // package name counts; listFiles yields null when the directory is missing.
        File[] files = new File(dataDir, "databases").listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith(packageName);
            }
        });
        long cleanSize = 0;
        // Only lengths are added here; the matched files are left in place.
        if (files != null && files.length > 0) {
            for (File file : files) {
                cleanSize += file.length();
            }
        }
        return cleanSize;
    }

    public static long cleanSharedPrefs(final String packageName) {
        String dataDir = AppContext.get().getApplicationInfo().dataDir;

        File[] files = new File(dataDir, "shared_prefs").listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith(packageName);
            }
        });

        long cleanSize = 0;
        if (files != null && files.length > 0) {
            for (File file : files) {
                cleanSize += file.length();
            }
        }
        return cleanSize;
    }

    public static long cleanInstalledApk(final String packageName) {
        // A null or missing installed APK contributes 0.
        File apkFile = ApkInstaller.getInstalledApkFile(AppContext.get(), packageName);
        if (apkFile != null && apkFile.exists()) {
            return apkFile.length();
        }

        return 0;
    }

    public static long cleanPluginData(final String packageName) {
        // The returned File is used without a null check, so a non-null directory is assumed.
        File dir = ProxyEnvironment.getDataDir(AppContext.get(), packageName);

        if (dir.exists()) {
            return FileSizeCounter.measure(dir);
        }

        return 0;
    }
}
