package com.baidu.haokan.ad.stats;

public class AdInfoFillerSingleton {
    public static volatile DefaultAdInfoFiller instance;

    public static DefaultAdInfoFiller getInstance() {
        // Lazily creates one shared filler, and every call takes the class lock.
        synchronized (AdInfoFillerSingleton.class) {
            if (instance == null) {
                instance = new DefaultAdInfoFiller();
            }

            return instance;
        }
    }
}
