// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.a;

/** Hears that the user's sign-in changed: lo(true) signed in, lo(false) signed out. */
public interface c {
    void lo(boolean loggedIn);
}
