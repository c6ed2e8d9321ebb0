package com.lorvidor.elvetor.ui.main.tip;

import android.content.Context;

import com.lorvidor.elvetor.uikit.tip.Tip;

/** The tip about switching feeds; before or after the others, as given. The code names nothing that it shows, so it never asks to show. */
public class SwitchTip extends Tip {
    private final boolean first;

    public SwitchTip(boolean first) {
        this.first = first;
    }
}
