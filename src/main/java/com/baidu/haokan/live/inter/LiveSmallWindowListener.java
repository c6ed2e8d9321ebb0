package com.baidu.haokan.live.inter;

/**
 * The live plug-in's small-window player, as the host sees it: the host asks it to close (a new
 * page takes over the screen). The plug-in registers it through LivePluginProvided.
 */
public interface LiveSmallWindowListener {
    void requestCloseLiveSWindow();
}
