// Stand-in for the log switch of the maker's client update SDK (com.baidu.util.LogUtil), which is not
// served: whether the SDK also prints its log to standard output.
package com.baidu.util;

import android.content.Context;

public final class LogUtil {
    private static LogUtil sInstance;
    private boolean sysoLog;

    private LogUtil() {
    }

    public static synchronized LogUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LogUtil();
        }
        return sInstance;
    }

    public void setSysoLog(boolean enabled) {
        sysoLog = enabled;
    }

    public boolean isSysoLog() {
        return sysoLog;
    }
}
