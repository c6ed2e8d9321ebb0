package com.baidu.fc.sdk.market;

import android.content.Context;

/**
 * Told when the watched app is installed or removed.
 */
public interface PackageStateListener {
    void onPackageAdded(Context context, String packageName);

    void onPackageRemoved(Context context, String packageName);
}
