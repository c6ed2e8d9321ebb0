package com.lorvidor.elvetor.util.cache;

import com.lorvidor.elvetor.adapter.CloudControlAdapter.ParamItem;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class CacheStore {
    private static CacheStore sInstance;

    public static synchronized CacheStore getInstance() {
        if (sInstance == null) {
            sInstance = new CacheStore();
        }
        return sInstance;
    }

    public Object get(String arg0) {
        return null; // GEN
    }

    public void put(String arg0, List<String> arg1) {
        // GEN
    }

    public void put(String arg0, List<ParamItem> arg1) {
        // GEN
    }

    public void put(String arg0, List arg1) {
        // GEN
    }

    public void put(String arg0, List<VideoData> arg1) {
        // GEN
    }

    public void put(String arg0, Object arg1) {
        // GEN
    }
}
