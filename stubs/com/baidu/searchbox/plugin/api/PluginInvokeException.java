// Stand-in for the maker's plugin API (com.baidu.searchbox.plugin.api), which no registry serves:
// thrown when a plugin or host call names a manager or method that cannot be called.
package com.baidu.searchbox.plugin.api;

public class PluginInvokeException extends Exception {
    public PluginInvokeException(String message) {
        super(message);
    }
}
