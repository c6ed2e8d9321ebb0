package com.lorvidor.elvetor.util;

import android.content.Context;

public class PermissionChecker {
    public void openBackgroundStartSettings(Context arg0) {
        // GEN
    }

    public boolean isNotificationEnabled(Context arg0) {
        return false; // GEN
    }

    public void openNotificationSettings(Context arg0) {
        // GEN
    }

    public boolean isIgnoringBatteryOptimizations(Context arg0) {
        return false; // GEN
    }

    public void requestIgnoreBatteryOptimizations(Context arg0) {
        // GEN
    }

    public void openBackgroundRunSettings(Context arg0) {
        // GEN
    }

    public boolean hasBasicPermission(Context arg0) {
        return false; // GEN
    }

    public boolean hasOverlayPermission(Context arg0) {
        return false; // GEN
    }
}
