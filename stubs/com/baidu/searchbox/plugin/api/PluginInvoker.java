// Stand-in for the maker's plugin API (com.baidu.searchbox.plugin.api), which no registry serves.
// Plugins are separate packages that this machine does not have: every call answers at once that
// the plugin is not installed.
package com.baidu.searchbox.plugin.api;

public final class PluginInvoker {
    /** The result code of a call to a plugin that is not installed. */
    public static final int RESULT_PLUGIN_NOT_INSTALLED = 1;

    private PluginInvoker() {
    }

    public static void invokePlugin(Object context, String packageName, String methodName, String from,
            String params, InvokeCallback callback, InvokeListener[] listeners) {
        if (callback != null) {
            callback.onResult(RESULT_PLUGIN_NOT_INSTALLED, null);
        }
    }

    public static void invokePluginInSameTask(Object context, String packageName, String methodName, String from,
            String params, InvokeCallback callback, InvokeListener[] listeners) {
        invokePlugin(context, packageName, methodName, from, params, callback, listeners);
    }

    public static boolean supportMultiProcess() {
        return false;
    }
}
