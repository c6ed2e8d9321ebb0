// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it by
// the SDK's obfuscated letters. What a host program adds to the mini-app runtime: its scheme actions
// and its API modules for the two script engines.
package com.baidu.swan.facade.a;

import com.baidu.swan.apps.scheme.j;

import java.util.Map;

public interface b {
    void a(j dispatcher);

    Map<String, Object> getV8ApiModules(com.baidu.swan.apps.api.a.b apiContext);

    Map<String, Object> getWebviewApiModules(com.baidu.swan.apps.api.a.b apiContext);
}
