/*
 * Keeps a single Applite holding the app's version code and version name. init fills it from
 * PackageManager and fetchApplite hands it out.
 */
package com.zalretor.android.foundation.app;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zalretor.android.common.Singleton;

/**
 * Pattern : Single Instance.
 *
 * This class is responsible for initializing {@link Applite}
 * and will offer {@link Applite} to others.
 */
public final class AppliteManager {

    private static final Singleton<AppliteManager> singleton = new Singleton<AppliteManager>() {
        @Override
        protected AppliteManager create() {
            return new AppliteManager();
        }
    };

    //Applite object
    private final Applite applite = new Applite();

    private AppliteManager() {}

    public static AppliteManager get() {
        return singleton.get();
    }

    public void init(Context context) {
        try {
            // Reads the calling package's own PackageInfo; if the lookup fails, the error is only
            // logged and the Applite keeps whatever values it had.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            applite.setVersion_code(packageInfo.versionCode);
            applite.setVersion_name(packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same shared Applite each time, so it shows version data only if init ran first.
     */
    public Applite fetchApplite() {
        return applite;
    }
}
