/*
 * Holds the player's log tag, read once from HkVideoManager.LOG_TAG when this class loads.
 */
package com.baidu.haokan.app.hkvideoplayer;

/** Constants of the player. */
public final class HkPlayerConstants {

    public static final String LOG_TAG = HkVideoManager.LOG_TAG;

    private HkPlayerConstants() {
    }
}
