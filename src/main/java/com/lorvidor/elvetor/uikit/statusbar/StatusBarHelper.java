package com.lorvidor.elvetor.uikit.statusbar;

import android.view.Window;

import android.content.Context;

public class StatusBarHelper {
    private static StatusBarHelper sInstance;
    private boolean immersive;

    public int getHeight(Context arg0) {
        return 0; // GEN
    }

    public void setTransparent(Window arg0, boolean arg1) {
        // GEN
    }

    public void setTextColor(Window arg0, boolean arg1) {
        // GEN
    }

    public void setColor(Window arg0, int arg1) {
        // GEN
    }

    public static synchronized StatusBarHelper getInstance() {
        if (sInstance == null) {
            sInstance = new StatusBarHelper();
        }
        return sInstance;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public Object getStatusBarHeight(Context arg0) {
        return null; // GEN
    }
}
