/*
 * Lifecycle operations on a plugin invoke request: check readiness, prepare, launch, terminate,
 * release and update. Terminate and release take no Context.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import android.content.Context;

public interface PluginOperator {
    boolean isReady(Context context, PluginInvokeRequest request);

    void prepare(Context context, PluginInvokeRequest request);

    void launch(Context context, PluginInvokeRequest request);

    void terminate(PluginInvokeRequest request);

    void release(PluginInvokeRequest request);

    void update(Context context, PluginInvokeRequest request);
}
