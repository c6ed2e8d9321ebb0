package com.lorvidor.elvetor.ui.main.tip;

import android.content.Context;

import com.lorvidor.elvetor.uikit.tip.Tip;

/** A dialog tip shown through the screen's fragment manager. The code names nothing that it shows, so it never asks to show. */
public class DialogFragmentTip extends Tip {
    private final androidx.fragment.app.FragmentManager manager;

    public DialogFragmentTip(androidx.fragment.app.FragmentManager manager) {
        this.manager = manager;
    }
}
