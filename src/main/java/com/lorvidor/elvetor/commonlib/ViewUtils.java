/*
 * Exposes two static values, a shared instance object and a fast-click flag, through getters only.
 */
package com.lorvidor.elvetor.commonlib;

public class ViewUtils {
    private static Object instance;
    private static boolean fastClick;

    public static Object getInstance() {
        return instance;
    }

    public static boolean isFastClick() {
        return fastClick;
    }
}
