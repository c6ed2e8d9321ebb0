/*
 * Sets up the plugin framework and tracks downloadable bundles through one instance created when
 * the class loads. init lazily creates a single PackageFetcher, then starts NPSManager with debug
 * turned off. getChannel passes on that fetcher's fetch-all channel. getBundleVersion reads
 * installed versions from NPSPackageManager. Static flags make fetchBundleInfo2 and
 * downloadAllBundles forward to NPSPackageManager at most once per process.
 */
package com.baidu.haokan.nps;

import android.app.Application;

import com.baidu.nps.main.manager.Configurations;
import com.baidu.nps.main.manager.NPSManager;
import com.baidu.nps.pm.BundleInfo;
import com.baidu.nps.pm.manager.NPSPackageManager;
import com.baidu.pms.PmsSwitch;
import com.baidu.searchbox.pms.init.RequestParams;

public class BundleManager {
    public static boolean bundleInfoFetched = false;
    public static boolean downloadStarted = false;
    public volatile PackageFetcher packageFetcher;

    public static BundleManager instance = new BundleManager();

    private BundleManager() {
    }

    public static BundleManager getInstance() {
        return instance;
    }

    @SuppressWarnings("unused")
    public void init(Application application) {
        ensurePackageFetcher();
        Configurations.Builder builder = new Configurations.Builder();
        builder.debug(false);
        Configurations configurations = builder.build();
        NPSManager.getInstance().init(application, configurations, false);
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built fetcher, so
     * init and getChannel can run in either order and still share the same instance.
     */
    private void ensurePackageFetcher() {
        if (packageFetcher == null) {
            synchronized (this) {
                if (packageFetcher == null) {
                    packageFetcher = new PackageFetcher();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public RequestParams.Channel getChannel() {
        ensurePackageFetcher();
        return packageFetcher.getChannel();
    }

    public String getLiveBundleVersion() {
        return getBundleVersion("com.baidu.searchbox.livenps");
    }

    /**
     * Returns the version code as a decimal string only when the status equals 43 and bundle info
     * exists, so code 120 gives "120"; any other status, a null info, or any thrown Throwable
     * gives "0".
     */
    public String getBundleVersion(String bundleName) {
        try {
            int bundleStatus = NPSPackageManager.getInstance().getBundleStatus(bundleName);
            if (bundleStatus != 43) {
                return "0";
            }
            BundleInfo bundleInfo = NPSPackageManager.getInstance().getBundleInfo(bundleName);
            if (bundleInfo == null) {
                return "0";
            }
            return String.valueOf(bundleInfo.getVersionCode());
        } catch (Throwable ignored) {
            return "0";
        }
    }

    public static void fetchBundleInfo2() {
        if (bundleInfoFetched) {
            return;
        }
        // The flag is set before the fetch runs, so a fetch that fails is not retried by later
        // calls.
        bundleInfoFetched = true;
        NPSPackageManager.getInstance().fetchBundleInfo();
    }

    public static void downloadAllBundles() {
        if (downloadStarted) {
            return;
        }
        // downloadStarted is set only when the switch allows downloads, so a call made while
        // downloads are blocked leaves the next call free to try again.
        if (PmsSwitch.canDownloadBundles()) {
            downloadStarted = true;
            NPSPackageManager.getInstance().downloadAllBundles();
        }
    }

    @SuppressWarnings("unused")
    public static void downloadAll() {
        downloadAllBundles();
    }
}
