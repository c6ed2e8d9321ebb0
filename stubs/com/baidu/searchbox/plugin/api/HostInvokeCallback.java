// Stand-in for the maker's plugin API (com.baidu.searchbox.plugin.api), which no registry serves:
// the answer of a plugin's call into the host: a result code (0 success) and the result object.
package com.baidu.searchbox.plugin.api;

public interface HostInvokeCallback {
    void onResult(int errorCode, Object result);
}
