// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

/**
 * The stream server's base address. No address is built in: the system property
 * "selnofen.server" names it (the stand-in setting); without it requests fail at once.
 */
public final class ServerConfig {
    public static String baseUrl = "";
    /** The SDK's debug switch (off). */
    public static boolean debug = false;

    private ServerConfig() {
    }

    public static void init(String appKey) {
        baseUrl = System.getProperty("selnofen.server", "");
        SdkEnvironment.apiHost = baseUrl;
    }
}
