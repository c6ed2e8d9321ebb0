/*
 * Adapts the plugin framework's InvokeCallback to a LoadListener. On a result it logs, sets call
 * state 5 for the package in HkPluginLoader, and then passes the status and result on together
 * with the stored from tag. When the status is 0 and autoRelease was requested, it also posts
 * PluginInstaller.checkAndDownloadPlugin for the package.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.searchbox.plugin.api.InvokeCallback;

public class PluginLoadCallback implements InvokeCallback {

    public String mPackageName;
    public LoadListener mLoadListener;
    public String mFrom;
    public boolean autoRelease;

    public PluginLoadCallback(String packageName, LoadListener loadListener, String from,
            boolean autoRelease) {
        mPackageName = packageName;
        mLoadListener = loadListener;
        mFrom = from;
        this.autoRelease = autoRelease;
    }

    @Override
    public void onResult(int statusCode, String result) {
        LogUtils.d("HkPluginLoader", "invoke release " + "and statusCode = " + statusCode + "result = " + result);
        HkPluginLoader.get().setPluginCallState(mPackageName, 5);
        // The listener is optional, and when it is null only the forwarding is skipped, so the
        // call state above is still updated.
        if (mLoadListener != null) {
            mLoadListener.onResult(statusCode, result, mFrom);
        }
        if (statusCode == 0 && autoRelease) {
            UiUtils.post(new Runnable() {
                @Override
                public void run() {
                    PluginInstaller.checkAndDownloadPlugin(mPackageName);
                }
            });
        }
    }
}
