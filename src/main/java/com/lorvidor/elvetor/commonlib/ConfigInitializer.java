/*
 * Offers a static init entry point taking a context and a string argument.
 */
package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class ConfigInitializer {
    public static void init(Context context, String arg1) {
    }
}
