/*
 * Starts a host or megapp service binding only when the shared PluginProcessManager says it is not
 * yet bound.
 */
package com.baidu.searchbox.aps.invoker.process;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;

public final class ProcessController {

    public static final String TAG = "ProcessController";

    private ProcessController() {
    }

    /**
     * 当前框架是否支持多进程
     */
    public static boolean supportMultiProcess() {
        return PluginInvoker.supportMultiProcess();
    }

    /**
     * Returns true only when the host service is already bound. Otherwise it starts the bind,
     * which reports through bindCallback, and returns false, so the caller should carry on from
     * the callback.
     */
    public static boolean bindHostServiceIfNeed(PluginProcessManager.BindCallback bindCallback) {

        if (!PluginProcessManager.getInstance(PluginManager.getAppContext()).isHostBound()) {
            PluginProcessManager.getInstance(PluginManager.getAppContext()).bindHostService(bindCallback);
            return false;
        }

        return true;
    }

    /**
     * Same contract as bindHostServiceIfNeed, for the megapp service.
     */
    public static boolean bindMegappServiceIfNeed(PluginProcessManager.BindCallback bindCallback) {

        if (!PluginProcessManager.getInstance(PluginManager.getAppContext()).isMegappBound()) {
            PluginProcessManager.getInstance(PluginManager.getAppContext()).bindMegappService(bindCallback);
            return false;
        }

        return true;
    }
}
