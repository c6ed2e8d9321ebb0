/*
 * A static status-report hook taking a context; calling it has no effect.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;

public class NetStatusUtils {
    public static void onStatusReported(Context arg0) {
    }
}
