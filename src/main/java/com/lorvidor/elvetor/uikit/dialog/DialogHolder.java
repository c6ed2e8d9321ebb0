package com.lorvidor.elvetor.uikit.dialog;

import android.view.View;
import androidx.fragment.app.FragmentActivity;

public class DialogHolder {
    private FragmentActivity activity;

    public FragmentActivity getActivity() {
        return activity;
    }

    public void dismissAllowingStateLoss() {
        // GEN
    }

    public View getView(int arg0) {
        return null; // GEN
    }
}
