/*
 * Broadcast receiver that passes package install and remove events, keyed by the package name in
 * the intent's data URI, to the download manager and the package tracker, and on install also to
 * the notification manager. Every non-null intent, whatever its action, is then handed to
 * IntentRouter.
 */
package com.baidu.fc.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.fc.sdk.router.IntentRouter;
import com.baidu.fc.sdk.market.PackageStateTracker;
import com.baidu.fc.sdk.download.DownloadManager2;

/**
 * Receiver for package add and remove action
 */
public final class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        if (paramIntent == null) {
            return;
        }
        
        if (Intent.ACTION_PACKAGE_ADDED.equals(paramIntent.getAction())) {
            // The name is the data URI's scheme-specific part: "package:com.example.app" gives
            // "com.example.app".
            String pkgName = extractPackageName(paramIntent);
            if (pkgName != null) {
                DownloadManager2.getInstance().onPackageInstalled(paramContext, pkgName);
                PackageStateTracker.getInstance().onPackageAdded(paramContext, pkgName);
                AdNotificationManager.getInstance().onInstallSuccess(pkgName);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(paramIntent.getAction())) {
            String pkgName = extractPackageName(paramIntent);
            if (pkgName != null) {
                DownloadManager2.getInstance().onPackageRemoved(paramContext, pkgName);
                PackageStateTracker.getInstance().onPackageRemoved(paramContext, pkgName);
            }
        }
        // Runs after the package handling, and also for actions other than add or remove.
        IntentRouter.handleIntent(paramIntent);
    }

    private String extractPackageName(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                return data.getEncodedSchemeSpecificPart();
            }
        }
        // Null when the intent has no data URI, which skips the package handlers.
        return null;
    }
}
