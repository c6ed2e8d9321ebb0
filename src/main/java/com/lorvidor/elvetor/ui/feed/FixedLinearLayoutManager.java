package com.lorvidor.elvetor.ui.feed;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

public class FixedLinearLayoutManager {
    public FixedLinearLayoutManager(FragmentActivity arg0, int arg1, boolean arg2) {
        // GEN
    }

    public FixedLinearLayoutManager(Context arg0) {
        // GEN
    }
}
