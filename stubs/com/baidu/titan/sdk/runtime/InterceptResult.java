// Stand-in for the Titan hotfix runtime, the maker's SDK, which no registry serves.
// Only the members that the code calls. Nothing here sets an interceptor, so every
// method of the code runs its own body.
package com.baidu.titan.sdk.runtime;

/** What an intercepted method returns, or a class initializer's interceptor and flags. */
public class InterceptResult {
    public Interceptable interceptor;
    public int flags;
    public Object objValue;
    public boolean booleanValue;
    public int intValue;
    public long longValue;
    public float floatValue;
    public double doubleValue;
}
