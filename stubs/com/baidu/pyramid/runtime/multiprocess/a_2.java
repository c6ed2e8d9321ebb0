// Stand-in for a piece of the maker's multi-process runtime (com.baidu.pyramid.runtime.multiprocess),
// which is not served; the callers name it by the SDK's obfuscated letters. It tells the current
// process's name.
package com.baidu.pyramid.runtime.multiprocess;

import android.app.Application;
import android.os.Build;

public final class a_2 {
    private a_2() {
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return "";
    }
}
