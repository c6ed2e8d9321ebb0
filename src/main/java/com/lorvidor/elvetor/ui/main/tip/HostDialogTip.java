package com.lorvidor.elvetor.ui.main.tip;

import android.content.Context;

import com.lorvidor.elvetor.uikit.tip.Tip;

/** A dialog tip of the host screen. The code names nothing that it shows, so it never asks to show. */
public class HostDialogTip extends Tip {
    private final Context context;
    private final androidx.fragment.app.FragmentManager manager;

    public HostDialogTip(Context context, androidx.fragment.app.FragmentManager manager) {
        this.context = context;
        this.manager = manager;
    }
}
