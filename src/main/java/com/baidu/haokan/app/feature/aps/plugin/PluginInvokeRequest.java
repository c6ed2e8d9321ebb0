/*
 * Mutable holder for one plugin call: target package and method, a params string, sync and loading
 * flags, listeners, and finished and invokeTime bookkeeping.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import com.baidu.searchbox.plugin.api.InvokeListener;

public class PluginInvokeRequest {

    public String from;

    public String packageName;
    public String methodName;
    public String params;
    public boolean sync;
    public boolean showLoading;
    public InvokeListener[] invokeListeners;

    public LoadListener pluginRef;
    public boolean ignoreCheck = false;

    public boolean finished = false;
    public long invokeTime;
}
