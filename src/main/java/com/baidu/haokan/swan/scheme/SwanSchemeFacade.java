/*
 * Registers the page-transition action with the scheme dispatcher it is given. Both API module
 * hooks return null, so this class contributes no V8 or webview API modules.
 */
package com.baidu.haokan.swan.scheme;

import com.baidu.swan.apps.scheme.j;

import java.util.Map;

public class SwanSchemeFacade implements com.baidu.swan.facade.a.b {
    @Override // com.baidu.swan.facade.a.b
    public void a(j dispatcher) {
        dispatcher.a(new PageTransitionAction(dispatcher));
    }

    @Override // com.baidu.swan.facade.a.b
    public Map<String, Object> getV8ApiModules(com.baidu.swan.apps.api.a.b apiContext) {
        return null;
    }

    @Override // com.baidu.swan.facade.a.b
    public Map<String, Object> getWebviewApiModules(com.baidu.swan.apps.api.a.b apiContext) {
        return null;
    }
}
