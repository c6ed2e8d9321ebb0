/*
 * Reports a private static flag that nothing here assigns, so it answers false.
 */
package com.lorvidor.elvetor.ui.feed;

public class DecoderChecker {
    private static boolean lowEndDevice;

    public static boolean isLowEndDevice() {
        return lowEndDevice;
    }
}
