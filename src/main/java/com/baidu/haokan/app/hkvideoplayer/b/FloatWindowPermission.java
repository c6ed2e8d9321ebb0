/*
 * Checks and opens the floating-window permission through two vendor security apps.
 * isFloatWindowAllowed asks the first app's content provider for this package's mode and falls
 * back to the second app's provider when the first gives no row. getPermissionIntent builds a
 * fixed, ordered list of candidate settings activities and returns the first one that resolves to
 * an exported activity, or null.
 */
package com.baidu.haokan.app.hkvideoplayer.b;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowPermission {
    /**
     * Only mode 0 counts as allowed, so the default of 1 from getVivoFloatMode reads as not
     * allowed.
     */
    public static boolean isFloatWindowAllowed(Context context) throws Exception {
        int mode = getIqooFloatMode(context);
        return mode == 0;
    }


    public static Intent getPermissionIntent(Context context) throws Exception {
        return findPermissionIntent(context);
    }

    public static int getIqooFloatMode(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        String pkgName = context.getPackageName();

        Uri contentUri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        String[] selectionArg = {pkgName};
        ContentResolver resolver = context.getContentResolver();
        // Rows are filtered by this app's package name; a null cursor, which ContentResolver
        // returns when no provider matches, and an empty result both fall through to
        // getVivoFloatMode.
        Cursor cursor = resolver.query(
                contentUri
                , null, "pkgname = ?", selectionArg, null);

        if (cursor != null) {
            cursor.getColumnNames();
            if (cursor.moveToFirst()) {
                int mode = cursor.getInt(cursor.getColumnIndex("currentlmode"));
                // The cursor is closed before returning on both the found and the not-found paths.
                cursor.close();
                return mode;
            }
            cursor.close();
            return getVivoFloatMode(context);
        }
        return getVivoFloatMode(context);
    }

    /**
     * Reads the float window mode from the vivo permission manager; returns 1 when no row is found.
     */
    public static int getVivoFloatMode(Context context) {
        String pkgName = context.getPackageName();
        Uri contentUri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
        String[] selectionArg = {pkgName};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(contentUri, null, "pkgname = ?", selectionArg, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int currentmode = cursor.getInt(cursor.getColumnIndex("currentmode"));
                cursor.close();
                return currentmode;
            }
            cursor.close();
        }
        return 1;
    }

    /**
     * Builds five candidate intents in priority order, and findPermissionIntent tries them in that
     * order, so an earlier entry wins when several resolve. The first two carry this package's
     * name in a packagename extra; the other three carry no extras.
     */
    public static List<Intent> getPermissionIntents(final Context context) {
        final List<Intent> list = new ArrayList<>();

        // vivo 定制的悬浮窗管理页面
        {


            {
                Intent intent = new Intent();
                intent.putExtra("packagename", context.getPackageName());
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));

                list.add(intent);
            }

            {
                Intent intent = new Intent();
                intent.putExtra("packagename", context.getPackageName());
                intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager"));
                list.add(intent);
            }

            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
            intent.setComponent(comp);
            list.add(intent);

            intent = new Intent();
            intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity"));
            list.add(intent);


            Intent j = new Intent();
            j.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity"));
            list.add(j);
        }


        return list;
    }

    /**
     * Only the first match from queryIntentActivities with MATCH_DEFAULT_ONLY is checked, and it
     * must be exported, because starting another app's non-exported activity throws a
     * SecurityException.
     */
    public static boolean isActivityResolvable(Context context, Intent intent) {
        List<ResolveInfo> resolveList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveList.size() > 0 && resolveList.get(0) != null && resolveList.get(0).activityInfo != null && resolveList.get(0).activityInfo.exported) {
            return true;
        } else {
            return false;
        }
    }

    public static Intent findPermissionIntent(final Context context) {
        List<Intent> intentList = getPermissionIntents(context);
        if (intentList.isEmpty()) {
            return null;
        }
        for (Intent intent : intentList) {
            if (isActivityResolvable(context, intent)) {
                return intent;
            }
        }

        // Reached when no candidate resolves, for example when neither security app is installed.
        return null;
    }
}
