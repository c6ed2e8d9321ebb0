package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewPool<T> {
    public ViewPool(Context arg0, int arg1, int arg2) {
    }

    public View acquire(ViewGroup arg0) {
        return null;
    }

    public void release(View arg0) {
    }

    public void clear() {
    }
}
