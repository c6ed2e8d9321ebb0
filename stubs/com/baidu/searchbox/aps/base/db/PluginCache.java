// Stand-in for the maker's plug-in registry (com.baidu.searchbox.aps.base.db.PluginCache), which
// no registry serves. Plug-ins are separate packages that this machine does not have (see
// com.baidu.searchbox.plugin.api.PluginInvoker): every plug-in reports install version 0, not installed.
package com.baidu.searchbox.aps.base.db;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class PluginCache {

    private static final Map<String, PluginCache> CACHES = new HashMap<>();

    private PluginCache() {
    }

    public static synchronized PluginCache getInstance(String packageName) {
        PluginCache cache = CACHES.get(packageName);
        if (cache == null) {
            cache = new PluginCache();
            CACHES.put(packageName, cache);
        }
        return cache;
    }

    /**
     * The installed version of this plug-in; 0 when it is not installed.
     */
    public long getInstallVersion(Context context) {
        return 0;
    }

    private com.baidu.searchbox.aps.base.Plugin record;

    /**
     * The version waiting to be installed (the update version of the plug-in's stored record);
     * 0 when no update is pending.
     */
    public long getUpdateVersion(Context context) {
        return record == null ? 0 : Math.max(0, record.updateVersion);
    }

    /** Keeps the plug-in's record as the plug-in table now holds it. */
    public synchronized void update(com.baidu.searchbox.aps.base.Plugin plugin) {
        record = plugin;
    }

    /** The stored record of type oldType becomes newType (as its table row did). */
    public synchronized void update(int oldType, int newType) {
        if (record != null && record.type == oldType) {
            record.type = newType;
        }
    }

    /** The plug-in's rows were deleted: no record is kept. */
    public synchronized void delete() {
        record = null;
    }

    /** The plug-in's row of this type was deleted. */
    public synchronized void delete(int type) {
        if (record != null && record.type == type) {
            record = null;
        }
    }

    /** Keeps the values common to all versions of the plug-in (name, icon, switches). */
    public synchronized void updateCommonValue(com.baidu.searchbox.aps.base.Plugin plugin) {
        if (record == null) {
            record = plugin;
        } else if (plugin != null) {
            record.name = plugin.name;
            record.description = plugin.description;
            record.iconUrl = plugin.iconUrl;
            record.visible = plugin.visible;
            record.removable = plugin.removable;
            record.enable = plugin.enable;
        }
    }
}
