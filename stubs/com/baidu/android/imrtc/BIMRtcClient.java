// Stand-in for the maker's IM RTC client (com.baidu.android.imrtc): calls are a device service,
// not rebuilt; the settings are kept so that the app can read them back.
package com.baidu.android.imrtc;

import android.content.Context;

public class BIMRtcClient {
    private static boolean sDebug;
    private static boolean sLog;

    public static void setRtcDebugAndLogEnable(Context context, boolean debug, boolean log) {
        sDebug = debug;
        sLog = log;
    }
}
