/*
 * Handles APK files on disk. It checks that a file exists, reads its package name through
 * PackageManager, checks whether that package is installed, and launches the system installer.
 * installApk records a flag and the path in static fields that other code reads or resets through
 * the accessors.
 */
package com.baidu.haokan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.PackageUtils;

import java.io.File;

public class ApkUtils {
    public static final String LOG_TAG = "ApkUtils";

    public static boolean apkIsExist(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return false;
        } else {
            return new File(apkPath).exists();
        }
    }

    public static String getApkPackageName(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return "";
        } else {
            String packageName = "";
            try {
                PackageManager pm = Application.get().getPackageManager();
                // getPackageArchiveInfo returns null for an archive it cannot parse, which maps to
                // "".
                PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                packageName = packageInfo != null ? packageInfo.packageName : "";
            } catch (Exception e) {
                //Exception can occur if the APK is incomplete or corrupted
            }
            return packageName;
        }
    }

    public static boolean apkIsInstalled(String apkPath) {
        // Each step returns false early: a missing file, then an unreadable package name, and only
        // then the installed check.
        if (!apkIsExist(apkPath)) {
            return false;
        } else {
            String pkg = getApkPackageName(apkPath);
            if (TextUtils.isEmpty(pkg)) {
                return false;
            } else {
                return PackageUtils.isAppInstalled(com.baidu.rm.utils.AppContext.get(), pkg);
            }
        }
    }

    public static boolean installApk(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
                return false;
        }
        try {
            File apkFile = new File(path);
            // Directories and missing paths fall through to false without launching anything.
            if (apkFile.exists() && apkFile.isFile()) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets a non-Activity context start the installer.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = null;
                // Uri.fromFile(file)在7.0及以上版本会报错
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = FileProvider.getUriForFile(context, "com.lorvidor.elvetor.fileprovider", apkFile);
                    // Grants the installer read access to the content URI, which it cannot open
                    // otherwise.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    contentUri = Uri.fromFile(apkFile);
                }
                mIsInstallApk = true;
                mCurrentInstallAPK = path;
                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                context.startActivity(install);
                // True means the installer screen was launched, not that installation finished.
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当前是否在进行安装
     */
    public static boolean mIsInstallApk = false;

    public static boolean isInstallApk() {
        return mIsInstallApk;
    }

    public static void setIsInstallApk(boolean isInstallApk) {
        mIsInstallApk = isInstallApk;
    }

    /**
     * Path last handed to the installer; "" until installApk succeeds in reaching this point.
     */
    public static String mCurrentInstallAPK = "";

    public static String getCurrentInstallAPK() {
        return mCurrentInstallAPK;
    }

    public static void setCurrentInstallAPK(String currentInstallAPK) {
        mCurrentInstallAPK = currentInstallAPK;
    }

    public static void setCurrentPackageName(String packageName) {
    }
}
