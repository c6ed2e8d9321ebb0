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
    }

    public void show() {
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
    }

    public void attach(LinearLayout arg0) {
    }
}
