/*
 * Static helpers for module handling: reading a package's name and version from an archive file,
 * comparing a file's checksum with an expected value, logging under one tag, and reading the app's
 * version number from AppData.
 */
package com.lorvidor.elvetor.seele;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.text.TextUtils;
import android.util.Log;

import compat.pm.parser.util.PackageInfoBuilder;

import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.param.AppData;

import java.io.File;

public class SeeleUtil {
    public static String WRAPPER_PACKAGE = "com.zalretor.android.ugc.wrapper";
    public static int moduleVersion = 1;

    public static String MAIN_ACTIVITY = "com.zalretor.android.ugc.wrapper.MainActivity";

    /**
     * Parses the archive with flags 0 and copies only packageName, versionCode and versionName
     * into a new PackageInfo; every other field keeps its default.
     */
    public static PackageInfo getPackageInfo(File file) {
        PackageParser parser = PackageInfoBuilder.newParser(file.getAbsolutePath());
        PackageParser.Package mPackage = PackageInfoBuilder.parsePackage(parser, file, 0);
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = mPackage.packageName;
        pkg.versionCode = mPackage.mVersionCode;
        pkg.versionName = mPackage.mVersionName;
        return pkg;
    }

    /**
     * checksum must be non-null, and the comparison is exact and case-sensitive, so it only
     * matches text in the form FileUtil2.getChecksum returns.
     */
    public static boolean verifyChecksum(File file, String checksum) {
        return checksum.equals(FileUtil2.getChecksum(file));
    }


    public enum ModuleType {
        UGC
    }

    public static void log(String message) {
        Log.d("seele_log", message);
    }


    /**
     * Returns 0 when the stored value is null or empty; a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public static int getAppVersion(Context context) {
        String v = AppData.getInstance(context).getvApp();
        if (!TextUtils.isEmpty(v)) {
            return Integer.parseInt(v);
        }
        return 0;
    }
}
