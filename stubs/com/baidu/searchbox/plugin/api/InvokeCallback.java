// Stand-in for the maker's plugin API (com.baidu.searchbox.plugin.api), which no registry serves:
// the callback through which a plugin call answers. Called members only.
package com.baidu.searchbox.plugin.api;

/** The answer of a plugin call: a result code (0 success) and the plugin's text. */
public interface InvokeCallback {
    void onResult(int code, String result);
}
