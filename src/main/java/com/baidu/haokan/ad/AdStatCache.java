/*
 * Singleton map from an ad id to its exposure and click counts. put overwrites any earlier pair
 * for the id, and take hands a pair out only once because it removes it.
 */
package com.baidu.haokan.ad;

import java.util.HashMap;

public class AdStatCache {

    public HashMap<Long, IntPair> entries;

    public static AdStatCache instance = new AdStatCache();

    public static AdStatCache getInstance() {
        if (instance == null) {
            instance = new AdStatCache();
        }

        return instance;
    }

    public AdStatCache() {
        entries = new HashMap<>();
    }

    public void put(long id, int exposure, int click) {
        entries.put(id, new IntPair(exposure, click));
    }

    public IntPair take(long id) {
        return entries.remove(id);
    }
}
