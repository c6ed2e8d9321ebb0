// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.aq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts an activity without throwing: true when it started. */
public final class f {
    private f() {
    }

    public static boolean startActivitySafely(Context context, Intent intent, boolean newTask, boolean showToast) {
        if (context == null || intent == null) {
            return false;
        }
        if (newTask && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
