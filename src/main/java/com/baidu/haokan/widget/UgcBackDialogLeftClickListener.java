/*
 * Forwards a click on the dialog's left button to the caller's ButtonClickListener, along with the
 * owning UgcBackDialog and the clicked view; with a null listener the click does nothing.
 */
package com.baidu.haokan.widget;

import android.view.View;

public class UgcBackDialogLeftClickListener implements View.OnClickListener {
    public final UgcBackDialog owner;
    public final UgcBackDialog.ButtonClickListener clickListener;

    public UgcBackDialogLeftClickListener(UgcBackDialog owner, UgcBackDialog.ButtonClickListener clickListener) {
        this.owner = owner;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(owner, v);
        }
    }
}
