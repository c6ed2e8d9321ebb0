// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it by
// the SDK's obfuscated letters: the context that the runtime gives the host's API modules.
package com.baidu.swan.apps.api.a;

public interface b {
}
