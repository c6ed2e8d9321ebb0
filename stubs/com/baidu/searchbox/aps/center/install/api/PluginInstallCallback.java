// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves: the end
// of a plug-in install (result 1 installed, 3 installed and needs a restart; other codes failed).
package com.baidu.searchbox.aps.center.install.api;

public interface PluginInstallCallback {
    void onResult(String packageName, int result, String extraInfo);
}
