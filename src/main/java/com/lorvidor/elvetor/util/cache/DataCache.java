package com.lorvidor.elvetor.util.cache;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class DataCache {
    private static DataCache sInstance;

    public static synchronized DataCache getInstance() {
        if (sInstance == null) {
            sInstance = new DataCache();
        }
        return sInstance;
    }

    public void put(String arg0, List<Object> arg1) {
        // GEN
    }

    public void put(String arg0, List<VideoData> arg1) {
        // GEN
    }
}
