/*
 * Caches screen metrics and storage paths in static fields. Each one is computed from a Context on
 * first use and returned from the cache afterwards. A zero or empty field means "not yet
 * computed", so a metric call with a null context returns 0 and leaves the field for a later call
 * to fill.
 */
package com.baidu.haokan.app.context;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;

public class ScreenInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    public static int screenDensityDpi;

    public static int designWidth = 720;
    // ratio of the screen width to the design width
    public static float widthScale;

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            if (context == null) {
                return screenWidth;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            widthScale = screenWidth / (float) designWidth;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            if (context == null) {
                return screenHeight;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenDensityDpi(Context context) {
        if (screenDensityDpi == 0) {
            if (context == null) {
                return screenDensityDpi;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenDensityDpi = dm.densityDpi;
        }
        return screenDensityDpi;
    }

    public static String filesDirPath = "";

    public static String getFilesDirPath(Context context) {
        if (TextUtils.isEmpty(filesDirPath)) {
            // Unlike the metric getters, this dereferences the context on its first call, so that
            // call needs a non-null one.
            filesDirPath = context.getFilesDir().getAbsolutePath() + File.separator;
        }
        return filesDirPath;
    }

    public static String storageDirPath = "";

    public static String getStoragePath(Context context) {
        if (TextUtils.isEmpty(storageDirPath)) {
            // The mounted check runs only once, and the chosen path is kept even if storage is
            // later mounted or removed. The fallback files dir has no trailing separator, unlike
            // the external path.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                storageDirPath = Environment.getExternalStorageDirectory().toString() + File.separator + "haokan" + File.separator;
            } else {
                storageDirPath = context.getFilesDir().toString();
            }
        }
        return storageDirPath;
    }

    public static String externalDirPath = "";
}
