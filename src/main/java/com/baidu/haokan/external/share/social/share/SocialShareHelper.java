/*
 * Asks the package manager whether a package is on the phone. The QQ check is that same question
 * for the QQ package, and the package constants are the ones the handlers use when they aim a
 * share at those apps.
 */
package com.baidu.haokan.external.share.social.share;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which sharing apps are on the phone.
 */
public class SocialShareHelper {
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_WEIBO = "com.sina.weibo";
    public static final String PACKAGE_BAIDU_HI = "com.baidu.hi";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the outcome of the lookup matters. A found package gives true, and the
            // NameNotFoundException thrown for an unknown name becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQClientReady(Context context) {
        return isAppInstalled(context, PACKAGE_QQ);
    }
}
