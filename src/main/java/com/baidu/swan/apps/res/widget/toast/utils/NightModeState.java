package com.baidu.swan.apps.res.widget.toast.utils;

/**
 * The night mode switcher state manager
 *
 */
public class NightModeState {
    /**
     * Night mode is never reported as switched on.
     */
    public static boolean getNightModeSwitcherState() {
        // Hard-wired to false; no setting or system state is read.
        return false;
    }
}
