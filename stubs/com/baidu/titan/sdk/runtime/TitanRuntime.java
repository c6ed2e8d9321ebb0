// Stand-in for the Titan hotfix runtime, the maker's SDK, which no registry serves.
// Only the members that the code calls. Nothing here sets an interceptor, so every
// method of the code runs its own body.
package com.baidu.titan.sdk.runtime;

/** Entry points that the patched code calls. */
public final class TitanRuntime {
    private TitanRuntime() {
    }

    public static InitContext newInitContext() {
        return new InitContext();
    }
}
