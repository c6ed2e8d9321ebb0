/*
 * Its show method does nothing, and setDismissListener returns null without keeping the listener.
 */
package com.lorvidor.elvetor.ui.mine;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.uikit.dialog.DismissListener;

public class FlowerListDescDialog {
    public void show(FragmentManager arg0) {
    }

    public Object setDismissListener(DismissListener arg0) {
        return null;
    }
}
