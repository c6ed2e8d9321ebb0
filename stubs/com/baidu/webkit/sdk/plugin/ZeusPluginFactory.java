// Stand-in for the maker's web kernel plug-in factory (com.baidu.webkit.sdk.plugin), not served: the
// kernel asks a registered factory by name for a new plug-in.
package com.baidu.webkit.sdk.plugin;

public interface ZeusPluginFactory {

    String name();

    ZeusPlugin create(Invoker invoker);

    /** Who asked for the plug-in: the page's web view and the element's id. */
    interface Invoker {
        Object get(String key);
    }
}
