/*
 * A second lazy singleton slot, separate from the primary one, whose holder class creates it on
 * first getInstance.
 */
package com.baidu.haokan.app.hkvideoplayer.cache;

public class SecondaryVideoCache extends CachedVideoBase {

    private SecondaryVideoCache() {}

    public static SecondaryVideoCache getInstance() {
        return SecondaryHolder.instance;
    }

    private static class SecondaryHolder {
        public static final SecondaryVideoCache instance = new SecondaryVideoCache();
    }
}
