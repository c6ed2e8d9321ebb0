/*
 * Loads a plugin through the app's plugin loader and reports the load result to the caller's
 * callback.
 */
package com.baidu.haokan.walletplugin;

import android.content.Context;

import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.aps.plugin.LoadListener;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;

public class WalletPluginInvoker {

    /**
     * 安装插件、调用其中的方法
     */
    public static void invokePlugin(Context appContext, String category, String versionID, String pluginStatView, String entryClass,
                                    final InvokeCallback callback, InvokeListener[] lis) {

        HkPluginLoader.get().load(appContext, category, versionID, pluginStatView, entryClass, new LoadListener() {
            @Override
            public void onResult(int i, String reson, String version) {
                // The loader's result carries a version string that is dropped here. Only the code
                // and reason reach the callback, and with a null callback the result is discarded.
                if (callback != null) {
                    callback.onResult(i, reson);
                }
            }
        }, lis);

    }

}
