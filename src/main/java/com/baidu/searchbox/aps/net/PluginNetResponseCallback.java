/*
 * Callback for the plugin-list request that hands each listed plugin to parsePluginNetData and
 * then calls handleNetResponse. Subclasses override those two empty hooks, since handleResponse is
 * final.
 */
package com.baidu.searchbox.aps.net;

import android.text.TextUtils;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.aps.net.base.ParamPair;

import java.util.List;

/**
 * 获取插件列表网络请求的回调
 */
public class PluginNetResponseCallback extends IResponseHandler.ResponseCallback<PluginList> {

    @Override
    public final void handleResponse(int httpStatus, List<ParamPair<String>> headers, PluginList object){

        if(object != null && object.getPluginList() != null){
            for(Plugin plugin : object.getPluginList()){
                // Plugins with an empty package name are skipped. A plugin that is not a
                // PluginNetData is still reported, with null as the data.
                if(plugin != null && !TextUtils.isEmpty(plugin.getPackageName())) {
                    if (!(plugin instanceof PluginNetData)) {
                        String pkg = plugin.getPackageName();
                        parsePluginNetData(pkg, null);
                    } else {
                        PluginNetData pluginNetData = (PluginNetData)plugin;
                        String pkg = pluginNetData.getPackageName();
                        parsePluginNetData(pkg, pluginNetData);
                    }
                }
            }
        }

        // Called every time, after all per-plugin hooks, even when object or its list is null.
        handleNetResponse(httpStatus, headers, object);
    }

    public void handleNetResponse(int httpStatus, List<ParamPair<String>> headers, PluginList object){

    }
    /**
     * 获取完插件列表后对每个插件的回调
     */
    public void parsePluginNetData(String pkg, PluginNetData pluginNetData){

    }
}
