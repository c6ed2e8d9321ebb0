// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves: a hook
// the host may declare in its manifest meta-data. Called members only.
package com.baidu.searchbox.aps.center.callback;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.pms.bean.PackageInfo;

import java.util.List;

/** Turns the package server's answer into plug-in records ("aps.plugin.callback.parse"). */
public interface PluginParseCallback {
    List<Plugin> processPlugin(List<PackageInfo> responseList);

    /** Whether the records go into the plug-in table. */
    boolean needSaveToApsDb();
}
