/*
 * Stores the FPS watcher on/off flag in a private preferences file; a flag that was never set
 * reads as off.
 */
package com.baidu.haokan.debugtools.fpswatcher.util;

import android.content.Context;

import com.baidu.rm.utils.AppContext;

public class FpsSwitch {
    public static void setSwitch(boolean isOn) {
        // Write errors are swallowed, and apply saves asynchronously, so callers get no
        // confirmation.
        try {
            AppContext.get().getSharedPreferences("fps_watcher", Context.MODE_PRIVATE).edit().putBoolean("fps_switch", isOn).apply();
        } catch (Exception e) {

        }
    }

    public static boolean isSwitchOn() {
        return AppContext.get().getSharedPreferences("fps_watcher", Context.MODE_PRIVATE).getBoolean("fps_switch",
                false);
    }
}
