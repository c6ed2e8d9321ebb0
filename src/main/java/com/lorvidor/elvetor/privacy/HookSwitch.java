package com.lorvidor.elvetor.privacy;

import com.zalretor.cloud.Cloud;

/**
 * Whether the device analysis may read Wi-Fi and system details: only when the cloud config
 * switches it on ("hook_switch" = 1).
 */
public final class HookSwitch {
    private HookSwitch() {
    }

    public static boolean isAllowed() {
        return Cloud.get().getInt("hook_switch", 0) == 1;
    }
}
