// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen.sdk.player;

/** The native url decoder of the SDK is not here: a url it cannot read stays as it is. */
public final class NativeUtils {
    private static final NativeUtils INSTANCE = new NativeUtils();

    private NativeUtils() {
    }

    public static NativeUtils getInstance() {
        return INSTANCE;
    }

    public String getRealUrl(String url) {
        return url;
    }
}
