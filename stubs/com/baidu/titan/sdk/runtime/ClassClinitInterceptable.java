// Stand-in for the Titan hotfix runtime, the maker's SDK, which no registry serves.
// Only the members that the code calls. Nothing here sets an interceptor, so every
// method of the code runs its own body.
package com.baidu.titan.sdk.runtime;

/** A patch's hook into class initializers. */
public interface ClassClinitInterceptable {
    InterceptResult invokeClinit(int classId, String typeDesc);

    void invokePostClinit(int classId, String typeDesc);
}
