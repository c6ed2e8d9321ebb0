// Stand-in for the Titan hotfix runtime, the maker's SDK, which no registry serves.
// Only the members that the code calls. Nothing here sets an interceptor, so every
// method of the code runs its own body.
package com.baidu.titan.sdk.runtime;

/** Holds the fields that a patch adds to an object. */
public class FieldHolder {
}
