// Stand-in for the maker's device-identity SDK (com.baidu.helios), not served, under the
// obfuscated names its callers use: a(context) gives the provider, b() the device's advertising
// id, here the platform's ANDROID_ID; called members only.
package com.baidu.helios;

import android.content.Context;
import android.provider.Settings;

public final class b_2 {
    private static volatile b_2 sInstance;
    private final Context context;

    private b_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static b_2 a(Context context) {
        if (sInstance == null) {
            synchronized (b_2.class) {
                if (sInstance == null) {
                    sInstance = new b_2(context);
                }
            }
        }
        return sInstance;
    }

    public String b() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
