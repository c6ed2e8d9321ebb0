/*
 * Device checks with fixed results: isAdbd and getProcessUid return 0, isVpnActive and hasSimCard
 * return false, and getSignature returns a stored int.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;

public class DeviceUtils {
    private static int signature;

    public static int isAdbd(Context arg0) {
        return 0;
    }

    public static int getSignature() {
        return signature;
    }

    public static boolean isVpnActive(Context arg0) {
        return false;
    }

    public static boolean hasSimCard(Context arg0) {
        return false;
    }

    public static int getProcessUid(Context arg0) {
        return 0;
    }
}
