// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves. Called
// members only.
package com.baidu.searchbox.aps.center.callback.impl;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.callback.PluginParseCallback;
import com.baidu.searchbox.pms.bean.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/** The default parse: one plug-in record per package of the answer, saved to the plug-in table. */
public class PluginNetCallbackImpl implements PluginParseCallback {
    @Override
    public List<Plugin> processPlugin(List<PackageInfo> responseList) {
        List<Plugin> plugins = new ArrayList<>();
        if (responseList == null) {
            return plugins;
        }
        for (PackageInfo info : responseList) {
            if (info == null || info.packageName == null) {
                continue;
            }
            Plugin plugin = new Plugin(info.packageName);
            plugin.version = info.version;
            plugin.updateVersion = info.updateVersion;
            plugin.downloadUrl = info.downloadUrl;
            plugin.fullApkMd5 = info.md5;
            plugin.enable = true;
            plugins.add(plugin);
        }
        return plugins;
    }

    @Override
    public boolean needSaveToApsDb() {
        return true;
    }
}
