package com.lorvidor.elvetor.ui.main.tip;

import androidx.fragment.app.FragmentManager;

public class DialogFragmentTip {
    public DialogFragmentTip(FragmentManager arg0) {
        // GEN
    }
}
