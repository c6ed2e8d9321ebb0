// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import android.content.Context;

/** The SDK's analytics hook-up; no analytics service runs here, so events go to the log. */
public final class SdkMode {
    private SdkMode() {
    }

    public static void startReport(Context context) {
        Logger.debug("sdk", "report start");
    }

    public static void reportEvent(Context context, String event) {
        Logger.debug("sdk", "report " + event);
    }

    public static void stopReport(Context context) {
        Logger.debug("sdk", "report stop");
    }
}
