/*
 * Treats only strictly positive user ids as valid, so 0 and the -1 default both fail.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.utils;

public class RtcUtils {
    public static boolean isValidUserId(long userId) {
        return userId > 0;
    }
}
