package com.lorvidor.elvetor.uikit.dialog;

import android.view.View;

public class ViewHolder {
    public static ViewHolder create(View arg0) {
        return null; // GEN
    }

    public Object getView(int arg0) {
        return null; // GEN
    }
}
