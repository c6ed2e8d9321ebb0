// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player;

import android.content.Context;

public final class BDPlayerConfig {

    private static Context sAppContext;
    private static boolean sDebug;

    private BDPlayerConfig() {
    }

    public static void setAppContext(Context context) {
        sAppContext = context != null ? context.getApplicationContext() : null;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void initEnv(boolean debug) {
        sDebug = debug;
    }
}
