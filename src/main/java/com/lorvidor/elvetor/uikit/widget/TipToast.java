package com.lorvidor.elvetor.uikit.widget;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

/**
 * A tip shown as a toast: setText and setType describe it, show puts it on screen (ToastUtil).
 */
public class TipToast {
    private static TipToast sInstance;
    public static final int TYPE_DEFAULT = 0;

    private String text;
    private int type = TYPE_DEFAULT;

    public static synchronized TipToast getInstance() {
        if (sInstance == null) {
            sInstance = new TipToast();
        }
        return sInstance;
    }

    public TipToast setText(Object text) {
        this.text = text == null ? null : String.valueOf(text);
        return this;
    }

    public TipToast setType(int type) {
        this.type = type;
        return this;
    }

    public void show() {
        ToastUtil.show(null, text, type);
    }
}
