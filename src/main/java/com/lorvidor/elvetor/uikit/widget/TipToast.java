package com.lorvidor.elvetor.uikit.widget;

public class TipToast {
    private static TipToast sInstance;

    public static final int TYPE_DEFAULT = 0;

    public static synchronized TipToast getInstance() {
        if (sInstance == null) {
            sInstance = new TipToast();
        }
        return sInstance;
    }

    public TipToast setText(Object arg0) {
        return null;
    }

    public TipToast setType(int arg0) {
        return null;
    }

    public void show() {
    }
}
