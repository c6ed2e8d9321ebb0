package com.baidu.haokan.app.feature.aps.plugin.silent;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @hide
 */
public class SilentLoadData {

    /**
     * In SilentLoader, 0 skips preloading, and 1 or 2 lets scheduleAutoLoad start loading.
     */
    @SerializedName("download_type")
    public int downloadType;

    @SerializedName("plugin_list")
    public List<String> pluginList;
}
