/*
 * Key listener that hides the owning NoWifiDialog whenever a back key event reaches the view it is
 * attached to.
 */
package com.baidu.haokan.widget.likebutton;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    private final NoWifiDialog noWifiDialog;

    public BackKeyListener(NoWifiDialog noWifiDialog) {
        this.noWifiDialog = noWifiDialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Matches both the down and the up event of one press, so hide() may run twice per press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            noWifiDialog.hide();
        }
        return false;
    }
}
