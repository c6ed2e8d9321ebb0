// Stand-in for the maker's plugin API (com.baidu.searchbox.plugin.api), which no registry serves:
// a listener that a plugin calls back while it runs, with a JSON text; it answers with a text.
package com.baidu.searchbox.plugin.api;

public interface InvokeListener {
    String onExecute(String params);
}
