package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class FeedCache {
    private static FeedCache sInstance;

    public static synchronized FeedCache getInstance() {
        if (sInstance == null) {
            sInstance = new FeedCache();
        }
        return sInstance;
    }

    public void enableHttpDns() {
        // GEN
    }

    public void disableHttpDns() {
        // GEN
    }

    public void clear() {
        // GEN
    }

    public void add(List<VideoData> arg0) {
        // GEN
    }
}
