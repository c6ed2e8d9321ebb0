package com.lorvidor.elvetor.util;

import android.content.Context;

public class PermissionChecker {
    public void openBackgroundStartSettings(Context arg0) {
    }

    public boolean isNotificationEnabled(Context arg0) {
        return false;
    }

    public void openNotificationSettings(Context arg0) {
    }

    public boolean isIgnoringBatteryOptimizations(Context arg0) {
        return false;
    }

    public void requestIgnoreBatteryOptimizations(Context arg0) {
    }

    public void openBackgroundRunSettings(Context arg0) {
    }

    public boolean hasBasicPermission(Context arg0) {
        return false;
    }

    public boolean hasOverlayPermission(Context arg0) {
        return false;
    }
}
