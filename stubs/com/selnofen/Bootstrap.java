// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import android.content.Context;

/** Starts the SDK's P2P service; there is no P2P engine here, so start only records the context. */
public final class Bootstrap {
    private static Context appContext;
    private static boolean started;

    private Bootstrap() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void start(Context context) {
        started = appContext != null;
        Logger.debug("sdk", "bootstrap started: " + started);
    }
}
