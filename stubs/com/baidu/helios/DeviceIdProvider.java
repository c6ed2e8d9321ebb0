// Stand-in for the maker's device-identity SDK's provider (com.baidu.helios), not served; called
// members only. The carrier name comes from the platform's telephony service.
package com.baidu.helios;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceIdProvider {
    private static volatile DeviceIdProvider sInstance;
    private final Context context;

    private DeviceIdProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceIdProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DeviceIdProvider.class) {
                if (sInstance == null) {
                    sInstance = new DeviceIdProvider(context);
                }
            }
        }
        return sInstance;
    }

    public String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getNetworkOperatorName() : "";
    }
}
