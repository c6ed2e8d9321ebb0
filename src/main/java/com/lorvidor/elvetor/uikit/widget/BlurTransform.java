package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;

public class BlurTransform {
    public BlurTransform(Context arg0, int arg1) {
    }
}
