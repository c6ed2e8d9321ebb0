// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.runtime;

import com.baidu.swan.apps.SwanAppActivity;

/** The mini-app session: getActivity is the page of the running mini app, none here. */
public final class SwanAppSession {
    private static final SwanAppSession INSTANCE = new SwanAppSession();
    private SwanAppActivity activity;

    private SwanAppSession() {
    }

    public static SwanAppSession getInstance() {
        return INSTANCE;
    }

    public static SwanAppSession get() {
        return INSTANCE;
    }

    public SwanAppActivity getActivity() {
        return activity;
    }

    public void setActivity(SwanAppActivity activity) {
        this.activity = activity;
    }
}
