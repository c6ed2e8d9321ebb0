/*
 * Offers a static init entry point that takes a Context.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;

public class StartupUtils {
    public static void init(Context arg0) {
    }
}
