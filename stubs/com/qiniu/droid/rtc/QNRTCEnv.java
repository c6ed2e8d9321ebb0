// Stand-in for Qiniu's RTC SDK environment set-up (the RTC SDK is not served): init only notes that
// it ran; no native library is loaded.
package com.qiniu.droid.rtc;

import android.content.Context;

public final class QNRTCEnv {
    private static boolean initialized;

    private QNRTCEnv() {
    }

    public static void init(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
