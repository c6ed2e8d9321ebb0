// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps;

import android.app.Activity;

/** The page that a mini app runs in; the engine that would fill it is not rebuilt. */
public class SwanAppActivity extends Activity {
}
