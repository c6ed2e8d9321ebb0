// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.core.pms;

/** Hears how fetching mini-app packages went. */
public abstract class a_2 {
    public abstract void onFetchError(int errorCode);

    public abstract void onTotalPkgDownloadFinish();

    public abstract void onNoPackage();
}
