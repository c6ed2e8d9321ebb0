package com.lorvidor.elvetor.debug;

import com.lorvidor.elvetor.uikit.widget.ShadowContainer.LayoutParams;

import android.content.Context;
import android.view.View;

public class FloatingWindowManager {
    public static FloatingWindowManager getInstance(Context arg0) {
        return null; // GEN
    }

    public void addView(View arg0, LayoutParams arg1) {
        // GEN
    }

    public void removeView(View arg0) {
        // GEN
    }

    public void updateView(View arg0, LayoutParams arg1) {
        // GEN
    }
}
