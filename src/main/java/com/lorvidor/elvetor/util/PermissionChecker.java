/*
 * Each check asks the system at the moment of the call and keeps no state. Each open method builds
 * a settings Intent and hands it to one launcher. The launcher uses startActivityForResult only
 * when it has an Activity and a request code of zero or more, and it adds a new-task flag whenever
 * the context is not an Activity.
 */
package com.lorvidor.elvetor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * What the permission settings page and the voice switch ask of the system: whether notifications,
 * battery protection, the microphone and drawing over other apps are allowed, and the system
 * pages that turn them on.
 */
public class PermissionChecker {
    /** PermissionSettingActivity refreshes its battery row on this request code. */
    static final int REQUEST_BATTERY = 1000;

    /**
     * Opens the same app details page as openBackgroundRunSettings.
     */
    public void openBackgroundStartSettings(Context context) {
        openAppDetails(context);
    }

    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void openNotificationSettings(Context context) {
        // The notification page reads the target package from EXTRA_APP_PACKAGE; -1 asks for a
        // plain start with no result.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        start(context, intent, -1);
    }

    public boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not exempt.
        return power != null && power.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public void requestIgnoreBatteryOptimizations(Context context) {
        // The "package:" Uri names this app, so the system dialog asks about it alone. Passing
        // REQUEST_BATTERY lets an Activity caller recheck in onActivityResult.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName()));
        start(context, intent, REQUEST_BATTERY);
    }

    public void openBackgroundRunSettings(Context context) {
        openAppDetails(context);
    }

    /** The voice hotline needs the microphone. */
    public boolean hasBasicPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasOverlayPermission(Context context) {
        // Before Android 6.0 (M) drawing over other apps needs no runtime grant, so older devices
        // count as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private void openAppDetails(Context context) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())), -1);
    }

    private void start(Context context, Intent intent, int requestCode) {
        // A result needs both an Activity and a non-negative code. For example, REQUEST_BATTERY
        // from an Activity takes this branch, while -1 never does.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws. A battery request from such a
            // context lands here and returns no result.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
