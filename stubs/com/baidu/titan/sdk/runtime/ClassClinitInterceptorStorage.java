// Stand-in for the Titan hotfix runtime, the maker's SDK, which no registry serves.
// Only the members that the code calls. Nothing here sets an interceptor, so every
// method of the code runs its own body.
package com.baidu.titan.sdk.runtime;

/** Where a loaded patch would put its class-initializer hook; no patch loads here. */
public final class ClassClinitInterceptorStorage {
    public static ClassClinitInterceptable $ic;

    private ClassClinitInterceptorStorage() {
    }
}
