// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served. Some callers name the
// package callback (a_2) by this readable name; it is the same callback.
package com.baidu.swan.apps.core.pms;

public abstract class PkgCallback extends a_2 {
}
