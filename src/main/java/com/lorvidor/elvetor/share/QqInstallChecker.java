/*
 * Checks whether a package is installed by asking the PackageManager for its info and treating
 * NameNotFoundException as absent; isAppInstalled runs the same check. The seven-argument share
 * forwards to the eight-argument one with false as the last argument, and that one returns null.
 */
package com.lorvidor.elvetor.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class QqInstallChecker {
    private static QqInstallChecker sInstance;

    public static synchronized QqInstallChecker getInstance() {
        if (sInstance == null) {
            sInstance = new QqInstallChecker();
        }
        return sInstance;
    }

    /**
     * A public, mutable instance field on the shared instance, so a change to it is seen by every
     * caller of getInstance.
     */
    public String packageName = "com.tencent.mobileqq";

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public Object share(Activity activity, String url, String title, String summary, String image, String appName, VideoData videoData) {
        return share(activity, url, title, summary, image, appName, videoData, false);
    }

    public Object share(Context context, String url, String title, String summary, String image, String appName, VideoData videoData, boolean arg7) {
        return null;
    }
}
