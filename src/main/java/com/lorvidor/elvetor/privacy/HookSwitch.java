package com.lorvidor.elvetor.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.zalretor.cloud.Cloud;

/**
 * Whether the device analysis may read Wi-Fi and system details: only when the cloud config
 * switches it on ("hook_switch" = 1). The same switch guards the device id (IMEI) and the hooked
 * device reads.
 */
public final class HookSwitch {
    private HookSwitch() {
    }

    public static boolean isAllowed() {
        return Cloud.get().getInt("hook_switch", 0) == 1;
    }

    public static boolean isEnabled() {
        return isAllowed();
    }

    public static boolean isDeviceIdEnabled() {
        return isAllowed();
    }

    /** The device's IMEI while the switch allows it; "" otherwise or when the phone refuses it. */
    @SuppressLint("MissingPermission")
    public static String getImei() {
        if (!isAllowed()) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether an installed app answers the intent (a landing page's deep link). */
    public static boolean canResolve(Intent intent) {
        return intent != null
                && intent.resolveActivity(AppContextHolder.getContext().getPackageManager()) != null;
    }
}
