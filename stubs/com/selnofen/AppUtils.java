// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import android.os.Build;

public final class AppUtils {
    private AppUtils() {
    }

    /** Now, in milliseconds, as the reports carry it. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The device part of the player info: "model/os version;". */
    public static String getAppInfo() {
        return Build.MODEL + "/" + Build.VERSION.RELEASE + ";";
    }
}
