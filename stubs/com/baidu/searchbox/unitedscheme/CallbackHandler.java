// Stand-in for the maker's scheme dispatch SDK (com.baidu.searchbox.unitedscheme), which is not
// served: where a scheme's handler sends its answer (the page's callback name and a JSON text).
package com.baidu.searchbox.unitedscheme;

public interface CallbackHandler {
    void handleSchemeDispatchCallback(String callback, String params);
}
