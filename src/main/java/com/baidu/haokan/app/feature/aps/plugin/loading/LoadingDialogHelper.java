package com.baidu.haokan.app.feature.aps.plugin.loading;

import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.aps.plugin.PluginLoadState;
import com.baidu.megapp.ProxyEnvironment;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.rm.utils.AppContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the plug-in loader learns from the package server: the version offered for each plug-in
 * (onPackageInfosReceived), and when the plug-in list was updated.
 */
public class LoadingDialogHelper {
    private static final Map<String, Long> sOfferedVersions = new ConcurrentHashMap<>();
    private static volatile boolean sInited;

    /** After the user agreed to the privacy terms: the plug-in loader sets up (once). */
    public static void init() {
        if (sInited) {
            return;
        }
        sInited = true;
        HkPluginLoader.get().initIfNeed();
    }

    public static void onPackageInfosReceived(List<PackageInfo> packageInfos) {
        if (packageInfos == null) {
            return;
        }
        for (PackageInfo info : packageInfos) {
            if (info != null && info.packageName != null) {
                sOfferedVersions.put(info.packageName, info.version);
            }
        }
    }

    /**
     * The plug-in list changed: plug-ins that had failed for good (load state 4) may be tried again.
     */
    public static void onPluginUpdated() {
        for (Map.Entry<String, PluginLoadState> e : HkPluginLoader.get().mPluginLoadInfoMap.entrySet()) {
            PluginLoadState state = e.getValue();
            if (state.getLoadState() == 4) {
                state.setResultCode(0);
                state.setLoadState(1);
            }
        }
    }

    /**
     * An install needs a restart when the plug-in already runs in this process and the server offers
     * a newer version than the one installed.
     */
    public static boolean isNeedRestart(String pluginName) {
        Long offered = sOfferedVersions.get(pluginName);
        if (offered == null || !ProxyEnvironment.isEnterProxy(pluginName)) {
            return false;
        }
        return offered > PluginCache.getInstance(pluginName).getInstallVersion(AppContext.get());
    }
}
