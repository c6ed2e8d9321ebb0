/*
 * Holds a shared map from package name to a link string, and opens such a link as a VIEW intent
 * that is pinned to a given package when that package can handle it. DownloadManager2 reads a
 * package's link once that package is installed, opens it and then removes it. It also checks for
 * a stored link when choosing how to install an APK.
 */
package com.baidu.fc.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class DownloadHelper {

    /**
     * Shared by every caller through the static methods. As getPath and removePath use it, keys
     * are package names and values are the link strings later passed to openDeepLink.
     */
    public static final AdLruCache<String, String> pathCache =
            new AdLruCache<String, String>();

    public static void putPath(final String key, final String value) {
        pathCache.put(key, value);
    }

    /**
     * Returns null when no entry exists for the package.
     */
    public static String getPath(final String pkgName) {
        Object value = pathCache.get(pkgName);
        if (value != null) {
            return (String) value;
        }
        return null;
    }

    public static void removePath(final String pkgName) {
        pathCache.remove(pkgName);
    }

    /**
     * Builds the intent from the link and asks PackageManager for matching activities. The intent
     * is pinned to packageName only if one of those activities belongs to it; otherwise the system
     * resolves it. Any exception, such as a null context or no activity able to handle the link,
     * makes the result false. Example: a link handled by packages A and B, with packageName B,
     * goes to B.
     */
    public static boolean openDeepLink(final Context context, final String ehid, final String packageName) {
        boolean res = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(ehid));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveList = pm.queryIntentActivities(
                    intent, 0);
            for (int i = 0; i < resolveList.size(); i++) {
                String currentPkgName = resolveList.get(i).activityInfo.packageName;
                if (TextUtils.equals(currentPkgName, packageName)) {
                    intent.setPackage(currentPkgName);
                    break;
                }
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            res = false;
        }
        return res;
    }

}
