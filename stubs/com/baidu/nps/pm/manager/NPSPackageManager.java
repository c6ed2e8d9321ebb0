// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served: the registry of
// the plug-in bundles on this device. Own code, written from its callers. No bundle server is
// reachable from here, so a bundle is only there once something adds it (addBundle).
package com.baidu.nps.pm.manager;

import com.baidu.nps.main.install.IInstallCallback;
import com.baidu.nps.pm.BundleInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * getBundleStatus gives STATUS_INSTALLED (43) for a bundle that is installed, STATUS_NONE
 * otherwise. installBundle installs a bundle that was added (its file must exist) and tells
 * STATUS_INSTALLED, or STATUS_NOT_FOUND when there is no such bundle.
 */
public class NPSPackageManager {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_INSTALLED = 43;
    public static final int STATUS_NOT_FOUND = -1;

    private static final NPSPackageManager INSTANCE = new NPSPackageManager();

    private final Map<String, BundleInfo> available = new HashMap<>();
    private final Map<String, BundleInfo> installed = new HashMap<>();

    public static NPSPackageManager getInstance() {
        return INSTANCE;
    }

    /** Makes a bundle file known, ready to install. */
    public synchronized void addBundle(BundleInfo info) {
        if (info != null && info.getPackageName() != null) {
            available.put(info.getPackageName(), info);
        }
    }

    public synchronized int getBundleStatus(String packageName) {
        return installed.containsKey(packageName) ? STATUS_INSTALLED : STATUS_NONE;
    }

    public synchronized BundleInfo getBundleInfo(String packageName) {
        return installed.get(packageName);
    }

    public void installBundle(String packageName, IInstallCallback callback) {
        BundleInfo info;
        synchronized (this) {
            info = available.get(packageName);
        }
        if (info == null || info.getApkPath() == null || !new File(info.getApkPath()).isFile()) {
            if (callback != null) {
                callback.onResult(STATUS_NOT_FOUND, "no bundle " + packageName);
            }
            return;
        }
        long size = new File(info.getApkPath()).length();
        if (callback != null) {
            callback.onProgress(size, size);
        }
        synchronized (this) {
            installed.put(packageName, info);
        }
        if (callback != null) {
            callback.onResult(STATUS_INSTALLED, "ok");
        }
    }

    /** Asks for the bundle list; with no bundle server there is nothing new. */
    public void fetchBundleInfo() {
    }

    /** Downloads every known bundle; the added ones are already here. */
    public void downloadAllBundles() {
    }
}
