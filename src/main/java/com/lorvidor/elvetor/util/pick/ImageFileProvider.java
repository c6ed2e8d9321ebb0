/*
 * A FileProvider subclass with a static check for Android 7.0 (API 24) or later.
 */
package com.lorvidor.elvetor.util.pick;

import android.os.Build;

import androidx.core.content.FileProvider;

public class ImageFileProvider extends FileProvider {

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
