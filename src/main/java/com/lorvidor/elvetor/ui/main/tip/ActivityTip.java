package com.lorvidor.elvetor.ui.main.tip;

import android.content.Context;

import com.lorvidor.elvetor.uikit.tip.Tip;

/** The activity pop-up of the main screen. The code names nothing that it shows, so it never asks to show. */
public class ActivityTip extends Tip {
    private final Context context;

    public ActivityTip(Context context) {
        this.context = context;
    }
}
