// Stand-in for the Titan hotfix runtime, the maker's SDK, which no registry serves.
// Only the members that the code calls. Nothing here sets an interceptor, so every
// method of the code runs its own body.
package com.baidu.titan.sdk.runtime;

/** The arguments and state that a patched constructor passes between its two calls. */
public class InitContext {
    public Object[] initArgs;
    public Object[] callArgs;
    public Object thisArg;
    public int flag;
}
