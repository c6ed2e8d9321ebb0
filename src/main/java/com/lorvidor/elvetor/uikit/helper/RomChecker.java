/*
 * Reports a static flag. It is false until something assigns it.
 */
package com.lorvidor.elvetor.uikit.helper;

public class RomChecker {
    private static boolean restricted;

    public static boolean isRestricted() {
        return restricted;
    }
}
