/*
 * Thin app-level wrappers. Starting activities and checking whether a package is installed are
 * passed to PackageUtils; the version name is read from the package manager.
 */
package com.baidu.rm.utils;

import android.content.Context;
import android.content.Intent;

/**
 * App-level helpers.
 */
public class AppUtils {

    public static boolean startActivitySafely(Context context, Intent intent) {
        return PackageUtils.startActivitySafely(context, intent);
    }

    public static boolean checkInstalledApp(Context context, String packageName) {
        return PackageUtils.isAppInstalled(context, packageName);
    }

    /** The installed package's version name ("" when the package manager does not know it). */
    public static String getVersionName(Context context) {
        try {
            // The package manager throws NameNotFoundException, and a null context throws too; the
            // catch below turns either one into "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
