package com.baidu.fc.devkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installs downloaded apks and opens installed apps.
 */
public class ApkInstaller2 {

    public static final String APK_MIME = "application/vnd.android.package-archive";

    /** The file provider that shares downloaded apks with the installer (see the manifest). */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The package name written in an apk file, or null when the file is no apk.
     */
    public static String getArchivePackageName(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }

    /**
     * For an apk's path, the package it holds; anything else is taken as a package name already.
     */
    public static String resolvePackageName(Context context, String pathOrPackage) {
        if (TextUtils.isEmpty(pathOrPackage)) {
            return pathOrPackage;
        }
        if (new File(pathOrPackage).isFile()) {
            return getArchivePackageName(context, pathOrPackage);
        }
        return pathOrPackage;
    }

    public static String getApkPackageName(Context context, String pathOrPackage) {
        return resolvePackageName(context, pathOrPackage);
    }

    /**
     * The file name of a downloaded file, or null for an empty path.
     */
    public static String getDistFileName(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String name = new File(path).getName();
        return TextUtils.isEmpty(name) ? null : name;
    }

    /**
     * The label of an installed app, or "" when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        if (!isAppInstalled(context, packageName)) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens an installed app by its package name, or by the package an apk's path holds.
     */
    public static boolean openApp(Context context, String pathOrPackage) {
        String packageName = resolvePackageName(context, pathOrPackage);
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the apk to the system installer.
     */
    public static boolean installApk(Context context, File apk) {
        return install(context, apk, false);
    }

    /**
     * @param fromDeepLink the install follows an ad that will be opened through a deep link once
     *                     installed; the installer is asked to return its result
     */
    public static boolean install(Context context, File apk, boolean fromDeepLink) {
        if (context == null || apk == null || !apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), apk);
            } catch (IllegalArgumentException e) {
                return false;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (fromDeepLink) {
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
