package com.lorvidor.dfn.sdk.download;

import android.content.Context;

public class VideoProxyManager {
    private static VideoProxyManager sInstance;

    public static synchronized VideoProxyManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoProxyManager();
        }
        return sInstance;
    }

    public com.danikula.videocache.g getProxy(Context arg0) {
        return null; // GEN
    }
}
