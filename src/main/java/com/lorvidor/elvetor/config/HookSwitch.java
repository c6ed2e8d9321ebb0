package com.lorvidor.elvetor.config;

/**
 * Whether device reports are built and sent: the same cloud switch as the device analysis.
 */
public final class HookSwitch {
    private HookSwitch() {
    }

    public static boolean isEnabled() {
        return com.lorvidor.elvetor.privacy.HookSwitch.isAllowed();
    }
}
