package com.lorvidor.elvetor.ui.main.tip;

import android.content.Context;

public class ActivityTip {
    public ActivityTip(Context arg0) {
        // GEN
    }
}
