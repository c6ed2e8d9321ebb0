/*
 * Plain mutable per-plugin state with no synchronization: a load state starting at 1, a call state
 * starting at 5, a result code, and a loading flag that PluginInstaller.checkAndDownloadPlugin
 * sets to skip repeated install requests.
 */
package com.baidu.haokan.app.feature.aps.plugin;

/**
 * 插件加载中间状态
 */
public class PluginLoadState {

    public int mLoadState = 1;

    public int callState = 5;
    public boolean loading = false;
    public int resultCode;


    /**
     * 获取插件当前状态
     */
    public int getLoadState() {
        return mLoadState;
    }

    public void setLoadState(int i) {
        mLoadState = i;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
