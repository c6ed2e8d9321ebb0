/*
 * Stores plugin run state for each package in the private hk_plugin_manager preferences, keyed by
 * host version so that stale entries can be dropped when that version changes. Keys come from
 * buildKey plus a suffix, so host version 105 and package com.x give 105_com.x_last_run. Every
 * write uses commit, so the value is on disk before the method returns.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * plugin 配置信息保存，保存结构为
 * last_run_host_version HostVersionCode,
 * {HOST_VERSION}_{PACKAGE_NAME}_last_run long
 * {HOST_VERSION}_{PACKAGE_NAME}_need_restart boolean
 * 在宿主版本号发生变化时需要删除所有以旧{HOST_VERSION}开头的内容
 */
public class PluginPrefs {

    public SharedPreferences prefs;

    public PluginPrefs(Context context) {
        prefs = context.getSharedPreferences("hk_plugin_manager", Context.MODE_PRIVATE);
    }

    public int getLastRunHostVersion() {
        // A result of -1 means no host version was ever stored, and updateHostVersion relies on
        // this to skip the cleanup on the first run.
        return prefs.getInt("last_run_host_version", -1);
    }

    public long getLastRunTime(int hostVersion, String packageName) {
        String key = buildKey(hostVersion, packageName) + "_last_run";
        // Returns -1 when the package has never run under this host version.
        return prefs.getLong(key, -1L);
    }

    public void setLastRunTime(int hostVersion, String packageName, long time) {
        String key = buildKey(hostVersion, packageName) + "_last_run";
        prefs.edit().putLong(key, time).commit();
    }

    public void setNeedRestart(int hostVersion, String packageName, boolean needRestart) {
        String key = buildKey(hostVersion, packageName) + "_need_restart";
        prefs.edit().putBoolean(key, needRestart).commit();
    }

    public boolean isNeedRestart(int hostVersion, String packageName) {
        String key = buildKey(hostVersion, packageName) + "_need_restart";
        return prefs.getBoolean(key, false);
    }

    public void updateHostVersion(int curVersion) {
        int old = getLastRunHostVersion();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("last_run_host_version", curVersion);
        // Example: with 105 stored and 106 current, every key starting with "105" is removed, such
        // as 105_com.x_need_restart. The new version and the removals are written in a single
        // commit, and the cleanup is skipped when there is no old version or the version is
        // unchanged.
        if (old != -1 && old != curVersion) {
            // 删除以旧版本号开头的所有内容
            String prefix = String.valueOf(old);
            Map<String, ?> localSp = prefs.getAll();
            for (String key : localSp.keySet()) {
                if (key.startsWith(prefix)) {
                    editor.remove(key);
                }
            }
        }
        editor.commit();
    }

    public static String buildKey(int hostVersion, String packageName) {
        return String.valueOf(hostVersion) + "_" + packageName;
    }
}
