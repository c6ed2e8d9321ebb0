// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

/** The SDK's process settings: the debug switch and the stream API's host (ServerConfig's). */
public final class SdkEnvironment {
    public static boolean debug = false;
    public static String apiHost = "";

    private SdkEnvironment() {
    }
}
