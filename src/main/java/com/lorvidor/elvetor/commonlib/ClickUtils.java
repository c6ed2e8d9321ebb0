/*
 * Reports a static fast-click flag through isFastClick; the flag starts as false.
 */
package com.lorvidor.elvetor.commonlib;

public class ClickUtils {
    private static boolean fastClick;

    public static boolean isFastClick() {
        return fastClick;
    }
}
