package com.lorvidor.elvetor.uikit.dialog;

import android.widget.ImageView;
import com.baidu.searchbox.aps.center.callback.UICallback.OnClickListener;
import com.lorvidor.elvetor.utilView.RaiseNumberAnimTextView;

import android.view.View;

public class DialogViewHolder {
    private Object rootView;

    public ImageView getView(int arg0) {
        return null; // GEN
    }

    public Object getRootView() {
        return rootView;
    }

    public void setText(int arg0, String arg1) {
        // GEN
    }

    public RaiseNumberAnimTextView findViewById(int arg0) {
        return null; // GEN
    }

    public void addView(int arg0, View arg1) {
        // GEN
    }

    public Object setOnClickListener(int arg0, OnClickListener arg1) {
        return null; // GEN
    }
}
