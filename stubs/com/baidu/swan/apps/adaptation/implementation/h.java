// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.adaptation.implementation;

/** The host's white list of users for a mini-app feature; aUu tells whether this user is on it. */
public abstract class h {
    public abstract boolean aUu();
}
