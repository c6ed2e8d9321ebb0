package com.lorvidor.elvetor.ui.main.tip;

import android.content.Context;
import androidx.fragment.app.FragmentManager;

public class HostDialogTip {
    public HostDialogTip(Context arg0, FragmentManager arg1) {
        // GEN
    }
}
