package com.lorvidor.elvetor.uikit.statusbar;

import android.view.Window;

import android.content.Context;

public class StatusBarHelper {
    private static StatusBarHelper sInstance;
    private boolean immersive;

    public int getHeight(Context arg0) {
        return 0;
    }

    public void setTransparent(Window arg0, boolean arg1) {
    }

    public void setTextColor(Window arg0, boolean arg1) {
    }

    public void setColor(Window arg0, int arg1) {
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
        return null;
    }
}
