package com.lorvidor.dfn.sdk.download;

import android.content.Context;
import com.lorvidor.dfn.sdk.bean.AdEventData;

public class VideoPreloadTask {
    private boolean running;

    public static final int IGNORED_ERROR = 0; // GEN

    public void cancel() {
        // GEN
    }

    public boolean isRunning() {
        return running;
    }

    public VideoPreloadTask(Context arg0, String arg1, AdEventData arg2) {
        // GEN
    }

    public void start() {
        // GEN
    }

    public static Object normalizeUrl(boolean arg0) {
        return null; // GEN
    }
}
