package com.baidu.fc.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Starts the ad SDK once the host has registered its providers: it listens for apps being
 * installed or removed, which the download buttons, notifications and launch tracking follow.
 */
public class DefaultAdInitializer implements AdInitializer {
    private PackageChangeReceiver packageReceiver;

    @Override
    public synchronized void init(Context context) {
        if (packageReceiver != null || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        packageReceiver = new PackageChangeReceiver();
        context.getApplicationContext().registerReceiver(packageReceiver, filter);
    }
}
