package com.lorvidor.elvetor.util;

import android.widget.LinearLayout;

public class AudioSessionHelper {
    private static AudioSessionHelper sInstance;
    private boolean showing;

    public static synchronized AudioSessionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AudioSessionHelper();
        }
        return sInstance;
    }

    public void release() {
        // GEN
    }

    public void show() {
        // GEN
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        // GEN
    }

    public void attach(LinearLayout arg0) {
        // GEN
    }
}
