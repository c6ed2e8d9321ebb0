/*
 * Opens the system page that shows this app's details and permissions. Both public methods build
 * the same intent in appDetailIntent; gotoPermissionSetting reports failure to its caller, while
 * openAppDetailPage falls back to the general settings page instead. The package name in the
 * intent's data picks which app's page opens.
 */
package com.baidu.minivideo.third.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants this app's permissions.
 */
public class PermissionSettingUtils {

    /**
     * Opens the app's settings page; false when no activity could take the intent.
     */
    public static boolean gotoPermissionSetting(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            // A missing settings activity or a refused start throws here, and the catch below
            // turns that into false.
            activity.startActivity(appDetailIntent(activity));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openAppDetailPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = appDetailIntent(context);
        // A context that is not an Activity has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static Intent appDetailIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI has the form "package:<name>", and it tells the details page which app to
        // show.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
