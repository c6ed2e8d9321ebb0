/*
 * Keeps one shared TrackerPanel whose init shows its tracker window on the first call only, plus
 * static helpers that read and write a window-mode switch in the app's private "app_run_state"
 * preferences.
 */
package com.baidu.haokan.debugtools.tracker;

import android.content.Context;

import com.baidu.rm.utils.AppContext;

public class TrackerPanel {

    public boolean sInited;

    public static TrackerPanel instance = new TrackerPanel();

    public static TrackerPanel getInstance() {
        return instance;
    }

    public TrackerWindow floatingWindow;

    public TrackerPanel() {
        sInited = false;
    }

    public void init(Context context) {
        if (sInited) {
            return;
        }
        // The flag is set before the null check, so a first call made while floatingWindow is null
        // keeps later calls from showing it.
        sInited = true;
        if (floatingWindow != null) {
            floatingWindow.show();
        }
    }

    public static boolean getWindowSwitch() {
        boolean isNewWindow = AppContext.get().getSharedPreferences("app_run_state", Context.MODE_PRIVATE).
                getBoolean("app_run_state_window_switch", false);
        return isNewWindow;
    }

    public static void setWindowSwitch(boolean isWindowMode) {
        try {
            AppContext.get().getSharedPreferences("app_run_state", Context.MODE_PRIVATE).
                    edit().putBoolean("app_run_state_window_switch", isWindowMode).apply();
        } catch (Exception e) {
        }
    }
}
