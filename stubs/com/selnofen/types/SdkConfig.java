// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen.types;

/** The SDK's settings: the app key, and the version and report switch that the SDK sets. */
public class SdkConfig {
    public static String sdkVersion = "";
    public static int mVersionCode;
    public static boolean umengReportEnabled = false;
    public static boolean pushDebug = false;
    public static boolean analyticsOpen = false;

    public String appKey;
}
