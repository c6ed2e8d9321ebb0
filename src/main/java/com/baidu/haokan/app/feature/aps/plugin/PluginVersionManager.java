/*
 * Lazily created singleton that uses PluginPrefs to remember which installed version each plugin
 * last ran with, plus a per-plugin restart flag. All of it is stored under the fixed pluginId
 * 900050, which also serves as the expected stored host version.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import android.content.Context;

import com.baidu.rm.utils.AppContext;
import com.baidu.searchbox.aps.base.db.PluginCache;

public class PluginVersionManager {

    public final int pluginId;
    public Context mContext;

    public PluginPrefs store;
    public static PluginVersionManager instance = null;

    public static PluginVersionManager getInstance(){
        if(instance == null){
            instance = new PluginVersionManager();
        }
        return instance;
    }

    private PluginVersionManager(){
        mContext = AppContext.get();
        pluginId = 900050;
        store = new PluginPrefs(mContext);
    }

    /**
     * 判断上次运行宿主版本与当前插件是否符合，而且宿主程序是否更新
     */
    public boolean isVersionCurrent(String pluginName) {
        // When the stored host version differs from pluginId, it is overwritten and this call
        // returns false; the version comparison only runs on later calls.
        if (isStoreMismatch()) {
            store.updateHostVersion(pluginId);
            return false;
        }
        long lastVersion = store.getLastRunTime(pluginId, pluginName);
        long currVersion = getInstallVersion2(pluginName);
        // True only when a version was stored, that is, it is not -1, and it equals the version
        // PluginCache reports as installed now.
        return lastVersion != -1 && lastVersion == currVersion;
    }


    /**
     * 获取已安装插件的版本号信息
     */
    private long getInstallVersion2(String pluginName) {
        return PluginCache.getInstance(pluginName).getInstallVersion(mContext);
    }

    /**
     * 判断存储的上次运行宿主版本是否与当前不一致
     */
    private boolean isStoreMismatch() {
        return store.getLastRunHostVersion() != pluginId;
    }

    /**
     * 保存插件安装信息
     */
    public void saveInstallVersion(String pluginName) {
        // Records the version installed now, which isVersionCurrent later compares against.
        long curVersion = getInstallVersion2(pluginName);
        store.setLastRunTime(pluginId, pluginName, curVersion);
    }

    /**
     * 设置插件更新标志位
     */
    public void setPluginFlag(String pluginName, boolean needRestart) {
        store.setNeedRestart(pluginId, pluginName, needRestart);
    }

    /*
     * 获取插件更新标志位
     */
    public boolean hasPluginFlag(String pluginName) {
        return store.isNeedRestart(pluginId, pluginName);
    }

}
