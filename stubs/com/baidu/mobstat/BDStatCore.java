// Stand-in for the statistics SDK's core (com.baidu.mobstat.BDStatCore), which no registry serves.
// Statistics are not sent from this build: the core has no worker thread, so its handler field
// ("b", which the crash handler looks up by reflection) is null and callers take their own path.
package com.baidu.mobstat;

import android.os.Handler;

public class BDStatCore {
    private static final BDStatCore INSTANCE = new BDStatCore();

    private Handler b;

    public static BDStatCore instance() {
        return INSTANCE;
    }
}
