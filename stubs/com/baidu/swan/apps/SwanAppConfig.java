// Stand-in for the maker's mini-program runtime (com.baidu.swan.apps), which is not served: its build
// settings. This build is not a debug build of the runtime.
package com.baidu.swan.apps;

public final class SwanAppConfig {
    public static final boolean DEBUG = false;

    private SwanAppConfig() {
    }
}
