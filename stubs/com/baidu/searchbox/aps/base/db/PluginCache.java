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

    /**
     * The version waiting to be installed; 0 when no update is pending.
     */
    public long getUpdateVersion(Context context) {
        return 0;
    }
}
