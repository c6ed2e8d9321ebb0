// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import java.util.UUID;

public final class HashUtil {
    private static final String SESSION = UUID.randomUUID().toString().replace("-", "");

    private HashUtil() {
    }

    /** One id for this process's play session. */
    public static String getHash() {
        return SESSION;
    }
}
