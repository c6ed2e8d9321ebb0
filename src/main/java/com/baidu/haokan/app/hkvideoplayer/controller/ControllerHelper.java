package com.baidu.haokan.app.hkvideoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class ControllerHelper {

    /**
     * In full screen the status bar shows, over a transparent background, while the player's
     * controls show, and hides with them; keepHidden keeps it hidden either way. Outside full
     * screen, or without an activity, nothing changes.
     */
    public static void applyStatusBarColor(boolean controlsShown, Context context, boolean fullScreen, boolean keepHidden) {
        if (!fullScreen || !(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return;
        }
        if (controlsShown && !keepHidden) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
