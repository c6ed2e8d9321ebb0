/*
 * Watches package broadcasts and takes the package name from the intent's data URI. When another
 * package is removed, DownloadManager2 is told its install failed. Every added package, this app
 * included, is reported to it as an install that is done. When this app's own package is removed
 * or replaced, AutoPlayHelper schedules its prefs to be cleared.
 */
package com.baidu.haokan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;

/**
 * 接收应用安装状态从而更新下载状态;
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Without an action none of the branches below can match, so the broadcast is dropped
        // here.
        if (intent == null
                || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            String packageName = extractPackageName(intent);
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            if(packageName.equals("com.baidu.haokan")){
                AutoPlayHelper.scheduleClearPrefs();
            }else {
                // Removal of any package other than this app is reported to the downloader as a
                // failed install.
                DownloadManager2.getInstance().notifyInstallFailed(packageName);
            }

        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {

            // Only a replacement of this app's own package schedules the clear.
            String packageName = extractPackageName(intent);
            // Putting the constant first keeps a null package name from throwing; a null name
            // simply does nothing.
            if ("com.baidu.haokan".equals(packageName)) {
                AutoPlayHelper.scheduleClearPrefs();
            }

        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String packageName = extractPackageName(intent);
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            // Any nonempty package name counts as a finished install, whether or not the
            // downloader tracks it.
            DownloadManager2.getInstance().notifyInstallDone(packageName);
        }

    }

    private String extractPackageName(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // For a package URI such as package:some.pkg, the scheme-specific part is
                // some.pkg.
                return data.getEncodedSchemeSpecificPart();
            }
        }
        return null;
    }
}
