/*
 * Both methods have empty bodies and do nothing with the context or library name.
 */
package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class SystemUtils {
    public static void loadLibraryCompat(Context context, String libraryName) {
    }

    public static void loadLibrary(Context context, String libraryName) {
    }
}
