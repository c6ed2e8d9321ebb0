/*
 * Preloads a configured list of plugins in the background, one at a time. load reads the saved
 * config once per process and keeps its plugin list. For downloadType 1 it asks scheduleAutoLoad
 * to start thirty seconds later on the UI thread. loadPluginsSilently walks the list and asks
 * HkPluginLoader to silently load each package. Packages that PluginVersionManager reports as
 * current are passed over at once, while the first one that is not current stops the walk and is
 * kept in currentPlugin. When onPluginUnloaded later reports that package, loadNextPlugin carries
 * on from the entry after it.
 */
package com.baidu.haokan.app.feature.aps.plugin.silent;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.aps.plugin.PluginVersionManager;
import com.baidu.rm.utils.UiUtils;

import java.util.List;

/**
 * 负责预载的执行。
 *
 * @hide
 */
public class SilentLoader {
    // 是否自动加载
    public static boolean autoLoadScheduled = false;

    /**
     * The plugin list from the saved config, walked in order.
     */
    public static List<String> pendingPlugins;

    /**
     * Empty means no package is waiting for an unload report. onPluginUnloaded compares the
     * reported package against this value.
     */
    public static String currentPlugin = "";

    /**
     * Set on the first call to load even when the config turns out to be empty, so later calls,
     * such as the ones from SilentLoadConfig.saveConfig, do nothing.
     */
    public static boolean isLoaded = false;

    public static SilentLoadData config;

    // 在 load 中延时调用
    public static void scheduleAutoLoad() {
        // Runs at most once, because the flag is set before loading starts. It needs config from
        // load, and downloadType 1 or 2 starts loading.
        if (autoLoadScheduled) {
            return;
        }
        if (config == null) {
            return;
        }
        if (config.downloadType == 1 || config.downloadType == 2) {
            autoLoadScheduled = true;
            loadPluginsSilently();
        }
    }

    public static void load() {
        if (isLoaded) {
            return;
        }
        isLoaded = true;
        SilentLoadData config = SilentLoadConfig.loadConfig();
        if (config == null) {
            return;
        }
        if (config.downloadType == 0) {
            return;
        }
        if (config.pluginList == null || config.pluginList.size() == 0) {
            return;
        }
        pendingPlugins = config.pluginList;
        // The local config hides the static field, so this assignment is what makes the config
        // visible to scheduleAutoLoad. The field stays null whenever load returns early.
        SilentLoader.config = config;
        if (config.downloadType == 1) {
            UiUtils.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    SilentLoader.scheduleAutoLoad();
                }
            }, 30 * 1000L);
        }
    }

    public static void loadPluginsSilently() {
        if (pendingPlugins == null || pendingPlugins.size() == 0) {
            return;
        }
        // The live package is taken out of the list before the walk, so it is neither preloaded
        // here nor reached later by loadNextPlugin.
        pendingPlugins.remove("com.baidu.haokan.live");

        for (String pn : pendingPlugins) {
            HkPluginLoader.get().silentLoadPlugin(pn);
            if (PluginVersionManager.getInstance().isVersionCurrent(pn)) {
                currentPlugin = "";
                continue;
            }
            currentPlugin = pn;
            return;
        }
        currentPlugin = "";
    }

    public static void loadNextPlugin(String pn) {
        if (TextUtils.isEmpty(pn)) {
            currentPlugin = "";
            return;
        }
        if (pendingPlugins == null || pendingPlugins.size() == 0) {
            currentPlugin = "";
            return;
        }
        int index = pendingPlugins.indexOf(pn);
        // Example: with the list [a, b, c], a report for c (the last entry) or for a package not
        // in the list ends the preload.
        if (index < 0 || index == pendingPlugins.size() - 1) {
            currentPlugin = "";
            return;
        }
        // Example: loadNextPlugin(a) loads b. If b is current it goes on to load c; otherwise it
        // stops and waits for b's unload report.
        for (int i = index + 1; i < pendingPlugins.size(); i++) {
            String pkg = pendingPlugins.get(i);
            HkPluginLoader.get().silentLoadPlugin(pkg);
            if (PluginVersionManager.getInstance().isVersionCurrent(pkg)) {
                currentPlugin = "";
                continue;
            }
            currentPlugin = pkg;
            return;
        }
        currentPlugin = "";
    }

    public static void onPluginUnloaded(String pn) {
        if (TextUtils.isEmpty(pn)) {
            return;
        }
        // Only the package currently being waited on moves the walk forward, so unload reports for
        // any other package are ignored.
        if (pn.equals(currentPlugin)) {
            loadNextPlugin(currentPlugin);
        }
    }
}
